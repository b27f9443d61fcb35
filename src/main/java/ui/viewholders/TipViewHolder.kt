/*
 * Binds one tip choice. Custom tips show a fixed label and others show their amount through the
 * shared formatter. A selected tip gets the selected style and bold type.
 */
package ui.viewholders

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.SingleTextBinding
import app.model.TipModel
import app.ui.util.CurrencyFormatter

class TipViewHolder(
    private val binding: SingleTextBinding,
    private val formatter: CurrencyFormatter
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(tip: TipModel, onClick: (Pair<TipModel, Boolean>) -> Unit) {
        val selected = tip.isSelected
        with(binding.messageView) {
            text = if (tip.isCustomTip) {
                context.getString(R.string.custom_tip)
            } else {
                // The amount is in minor units, so 500 is formatted as 5.0.
                formatter.format(tip.amount.toDouble() / 100)
            }
            isSelected = selected
            setTextAppearance(if (selected) R.style.TipText_Selected else R.style.TipText)
            setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
            // The click reports the selection state captured at bind time, which stays the same
            // until the row is bound again.
            setOnClickListener { onClick.invoke(Pair(tip, selected)) }
        }
    }

}
