/*
 * Shows PaymentTermsItem entries as ItemHeaderBinding rows, one per item and one view type.
 * PaymentTermsViewHolder.bind does all per-row work, so the adapter keeps no state besides the
 * list.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import items.PaymentTermsItem
import app.ui.binding.ItemHeaderBinding
import java.util.ArrayList
import ui.viewholders.PaymentTermsViewHolder

/**
 * Keeps the caller's list by reference; later changes to it appear only after a notify call.
 */
class PaymentTermsAdapter(private val items: ArrayList<PaymentTermsItem>) : RecyclerView.Adapter<PaymentTermsViewHolder>() {

    override fun onBindViewHolder(holder: PaymentTermsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    // Creates a new view with a layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTermsViewHolder {
        // create a new view
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row itself; passing parent
        // still applies its layout params.
        val  binding = ItemHeaderBinding.inflate(layoutInflater,parent,false)
        // A holder is created only when RecyclerView has none to recycle, so setup done here runs
        // once per row view, not once per item.
        return PaymentTermsViewHolder(binding)
    }

}
