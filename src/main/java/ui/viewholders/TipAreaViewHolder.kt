/*
 * Binds a tip area row whose label color, icon and unavailable notice depend on whether the area
 * is active.
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.ItemRowBinding
import app.model.LocationAreaModel
import app.ui.util.getColorValue

class TipAreaViewHolder(val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(tipArea: LocationAreaModel) {
        val context = binding.root.context
        binding.labelView.text = tipArea.name
        // The value view appears only for inactive areas, where it is filled with the unavailable
        // text; active rows hide it, so stale text from a recycled row never shows.
        binding.valueView.visibility = if (!tipArea.isActive) View.VISIBLE else View.GONE
        if (tipArea.isActive) {
            binding.labelView.setTextColor(context.getColorValue(R.color.text_active))
            binding.iconView.setImageResource(R.drawable.ic_area_active)
        } else {
            binding.labelView.setTextColor(context.getColorValue(R.color.text_disabled))
            with(binding.valueView) {
                text = context.getString(R.string.area_unavailable)
                setTextColor(context.getColorValue(R.color.text_disabled))
            }
            binding.iconView.setImageResource(R.drawable.ic_area_inactive)
        }
    }

}
