/*
 * Gives short names to text styles: three families (coupon count, coupons left and total amount)
 * each come in Large, Medium and Small, plus one style for search suggestions.
 */
package res

/**
 * Text appearance styles used by the payment, search and validation screens.
 */
object StyleResources {
    /**
     * Count and left styles pair up by size, so largeCountStyle goes with largeStyle, and the
     * medium and small styles follow the same pattern.
     */
    const val largeCountStyle = pl.selvario.tez.vipparker.R.style.CouponCount_Large
    const val largeStyle = pl.selvario.tez.vipparker.R.style.CouponsLeft_Large
    const val mediumCountStyle = pl.selvario.tez.vipparker.R.style.CouponCount_Medium
    const val mediumStyle = pl.selvario.tez.vipparker.R.style.CouponsLeft_Medium
    const val smallCountStyle = pl.selvario.tez.vipparker.R.style.CouponCount_Small
    const val smallStyle = pl.selvario.tez.vipparker.R.style.CouponsLeft_Small
    const val suggestionText = pl.selvario.tez.vipparker.R.style.SearchSuggestionText
    const val total_amount_large = pl.selvario.tez.vipparker.R.style.TotalAmount_Large
    const val total_amount_medium = pl.selvario.tez.vipparker.R.style.TotalAmount_Medium
    const val total_amount_small = pl.selvario.tez.vipparker.R.style.TotalAmount_Small
}
