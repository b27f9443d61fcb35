/*
 * Binds a saved credit card, showing a logo chosen from its card type and the card number placed
 * into a formatted string resource.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.CreditCardItemBinding
import app.enums.CreditCardType
import app.model.CreditCardModel
import app.ui.util.toCardType

class CreditCardViewHolder(private val binding: CreditCardItemBinding) : RecyclerView.ViewHolder(binding.root) {
    private var creditCard: CreditCardModel? = null
    private val logoView: ImageView = binding.leftIcon
    private val numberView: TextView = binding.titleText
    /**
     * These views are public, so code outside the holder can reach the remove button and the
     * divider for this row.
     */
    val removeButton: ImageView = binding.rightIcon
    val divider: View = binding.divider

    fun bind(creditCard: CreditCardModel) {
        this.creditCard = creditCard
        // A null card type is treated as INVALID before it is mapped to a logo resource.
        logoView.setImageResource(
            (creditCard.cardType ?: CreditCardType.INVALID).toCardType().cardSelector.resourceId()
        )
        numberView.text = itemView.context.getString(R.string.card_number_format, creditCard.cardNumber)
    }

}
