/*
 * Binds a payment terms item into a header row, setting the title, description and icon from the
 * item's fields.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderBinding
import items.PaymentTermsItem

class PaymentTermsViewHolder(private val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(paymentTermsItem: PaymentTermsItem) {
        binding.titleView.setText(paymentTermsItem.title)
        binding.valueView.setText(paymentTermsItem.description)
        binding.iconView.setImageResource(paymentTermsItem.iconRes)
    }

}
