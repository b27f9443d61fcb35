/*
 * Lists credit cards, each row with a remove button and a divider, and reports a remove tap on a
 * card through the optional listener's onSelected.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CreditCardModel
import app.ui.binding.CreditCardItemBinding
import listeners.AreaSelectionListener
import ui.viewholders.CreditCardViewHolder

class CreditCardAdapter(
    private val creditCards: List<CreditCardModel>,
    private val listener: AreaSelectionListener<CreditCardModel>?
) : RecyclerView.Adapter<CreditCardViewHolder>() {

    /**
     * With a null listener the tap is ignored.
     */
    private fun onRemoveClicked(creditCard: CreditCardModel, view: View) {
        listener?.onSelected(creditCard)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditCardViewHolder {
        val binding = CreditCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CreditCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CreditCardViewHolder, position: Int) {
        val creditCard = creditCards[position]
        holder.bind(creditCard)

        // The default card cannot be removed while other cards exist, but when it is the only card
        // its button still shows. Both branches set visibility because holders are reused across
        // rows.
        if (creditCard.isDefault && creditCards.size > 1)
            holder.removeButton.visibility = View.GONE
        else {
            holder.removeButton.setOnClickListener { onRemoveClicked(creditCard, it) }
            holder.removeButton.visibility = View.VISIBLE
        }

        // The divider separates rows, so the last row has none; with 3 cards, only position 2
        // hides it.
        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return creditCards.size
    }
}
