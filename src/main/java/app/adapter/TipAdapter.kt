/*
 * Shows tip choices with at most one selected at a time, keeping the selection flag on each
 * TipModel in the shared mutable list. The constructor trims the list to a single selection. View
 * holders report taps through selectionListener, which updates the flags and then calls onSelect,
 * and getSelectedTip reads the current choice back.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.TipModel
import app.ui.binding.SingleTextBinding
import app.ui.util.CurrencyFormatter
import ui.viewholders.TipViewHolder

class TipAdapter(
    private val tips: MutableList<TipModel>,
    private val formatter: CurrencyFormatter,
    private val onSelect: (Boolean) -> Unit
) : RecyclerView.Adapter<TipViewHolder>() {

    /**
     * Selection is updated before onSelect runs, so onSelect can already read getSelectedTip, and
     * the Boolean from the holder is passed through unchanged.
     */
    private val selectionListener: (Pair<TipModel, Boolean>) -> Unit = { details ->
        selectTip(details.first); onSelect(details.second)
    }

    init {
        // Keep only the first selected tip marked as selected
        val index = tips.indexOfFirst { it.isSelected }
        // If nothing is selected, index is -1 and every tip ends up unselected.
        tips.forEachIndexed { position, tip -> if (position != index) tip.isSelected = false }
        notifyItemRangeChanged(0, tips.size)
    }

    /**
     * Tapping the current tip toggles it off. With B selected in A, B, C, tapping C moves the
     * selection to index 2, while tapping B leaves nothing selected. Tips are matched by identity,
     * so a tip that is not in the list changes nothing.
     */
    private fun selectTip(tip: TipModel) {
        val currentTip = tips.find { it.isSelected }

        if (currentTip != null) {
            val oldIndex = tips.indexOfFirst { it === currentTip }
            val newIndex = tips.indexOfFirst { it === tip }

            if (oldIndex == -1 || newIndex == -1) return

            tips[oldIndex].isSelected = false
            notifyItemChanged(oldIndex)

            if (oldIndex != newIndex) {
                tips[newIndex].isSelected = true
                notifyItemChanged(newIndex)
            }
        } else {
            val newIndex = tips.indexOfFirst { it === tip }
            if (newIndex == -1) return

            tips[newIndex].isSelected = true
            notifyItemChanged(newIndex)
        }
    }

    fun getSelectedTip(): TipModel? = tips.find { it.isSelected }

    override fun getItemCount(): Int = tips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipViewHolder {
        val itemBinding = SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TipViewHolder(itemBinding, formatter)
    }

    override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
        holder.bind(tips[position], selectionListener)
    }
}
