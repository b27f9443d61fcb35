/*
 * Binds a location into a card row, with the name as subtitle and the address as title.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemCardBinding
import app.model.LocationModel

class TipLocationViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(tipLocation: LocationModel) {
        binding.subtitle.text = tipLocation.name
        binding.title.text = tipLocation.address
    }

}
