/*
 * Shows tip areas as rows with a divider that is hidden on the last row. A tap on a row passes its
 * area to the onSelectArea callback.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.function.Function1
import app.model.LocationAreaModel
import app.ui.binding.ItemRowBinding
import ui.viewholders.TipAreaViewHolder

class TipAreaAdapter(private val tipAreas: List<LocationAreaModel>,private val onSelectArea:  Function1<LocationAreaModel,Unit>) : RecyclerView.Adapter<TipAreaViewHolder>() {

    // Creates a new view with a layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipAreaViewHolder {
        // create a new view
        val layoutInflater = LayoutInflater.from(parent.context)
        val  binding = ItemRowBinding.inflate(layoutInflater,parent,false)
        return TipAreaViewHolder(binding)
    }

    // Replaces the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder : TipAreaViewHolder,position: Int) {
        val area = tipAreas[position]
        holder.bind(area)

        // A disabled view delivers no clicks, so inactive areas never reach onSelectArea even
        // though the listener is set.
        holder.binding.contentLayout.isEnabled = area.isActive
        holder.binding.contentLayout.setOnClickListener {
            onAreaClicked(area)
        }

        // INVISIBLE on the last row keeps the divider's space in the layout.
        holder.binding.dividerView.visibility = if (position == (itemCount - 1)) View.INVISIBLE else View.VISIBLE
    }

    private fun onAreaClicked(tipArea: LocationAreaModel) {
        onSelectArea.invoke(tipArea)
    }

    override fun getItemCount() = tipAreas.size

}
