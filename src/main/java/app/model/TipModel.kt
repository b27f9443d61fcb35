/*
 * Holds a tip amount in memory, with its selection changeable in place.
 */
package app.model

data class TipModel(
    val amount: Int,
    var isSelected: Boolean = false,
    val isCustomTip: Boolean = false
)
