package app.model

/**
 * Tip and fee of a tip payment, in hundredths.
 */
data class TipSummary(val tipAmount: Int, val fee: Int)
