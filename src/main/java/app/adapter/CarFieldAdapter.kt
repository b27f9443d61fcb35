/*
 * Displays CarFieldModel entries, one TwoTextItemBinding row each, and hands every entry to
 * CarFieldViewHolder.bind. There is one view type, and the adapter does no formatting of its own.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CarFieldModel
import app.ui.binding.TwoTextItemBinding
import ui.viewholders.CarFieldViewHolder

/**
 * Keeps the caller's list by reference; later changes to it appear only after a notify call.
 */
class CarFieldAdapter(private val items: List<CarFieldModel>) : RecyclerView.Adapter<CarFieldViewHolder>() {

    override fun onBindViewHolder(holder: CarFieldViewHolder, position: Int) {
        // position stays below getItemCount(), so the index is in range as long as items isn't
        // shrunk without a notify call.
        holder .bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarFieldViewHolder {
        // create a new view
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView attaches the row itself; passing parent
        // still applies its layout params.
        val  binding = TwoTextItemBinding.inflate(layoutInflater,parent,false)

        return CarFieldViewHolder(binding)
    }

    override fun getItemCount() = items.size

}
