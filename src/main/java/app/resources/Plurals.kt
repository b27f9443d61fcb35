/*
 * Compile-time alias for the plural string that counts validations.
 */
package app.resources

/**
 * Plural resources used by the validation history details screen.
 */
object Plurals {
    const val quantity = pl.selvario.tez.vipparker.R.plurals.validations_count
}
