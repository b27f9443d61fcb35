/*
 * Shows tip locations as cards, each with a divider that is hidden on the last card. A tap on a
 * card's container passes that location to onSelectLocation.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.function.Function1
import app.model.LocationModel
import app.ui.binding.ItemCardBinding
import ui.viewholders.TipLocationViewHolder

class TipLocationAdapter(
    private val tipLocations: List<LocationModel>,
    private val onSelectLocation: Function1<LocationModel, Unit>
) : RecyclerView.Adapter<TipLocationViewHolder>() {

    // Creates a new view with a layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipLocationViewHolder {
        // create a new view
        val layoutInflater = LayoutInflater.from(parent.context)
        val  binding = ItemCardBinding.inflate(layoutInflater,parent,false)
        return TipLocationViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TipLocationViewHolder, position: Int) {
        val location = tipLocations[position]
        holder.bind(location)
        // The listener is set again on every bind, so a recycled holder reports its current
        // location.
        holder.binding.container.setOnClickListener {
            onLocationClicked(location)
        }
        // INVISIBLE on the last card keeps the divider's space in the layout.
        holder.binding.divider.visibility = if (position == (itemCount - 1)) View.INVISIBLE else View.VISIBLE

    }

    private fun onLocationClicked(tipLocation: LocationModel) {
        onSelectLocation.invoke(tipLocation)
    }

    override fun getItemCount(): Int {
        return tipLocations.size
    }
}
