package app.model

/**
 * Price and fee of a coupon purchase, in hundredths.
 */
data class PaymentSummary(val price: Int, val fee: Int)
