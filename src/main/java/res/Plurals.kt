/*
 * Gives a short name to the plural string that counts coupons.
 */
package res

/**
 * Plural resources used by the validation screen.
 */
object Plurals {
    const val couponsCount = pl.selvario.tez.vipparker.R.plurals.coupons_count
}
