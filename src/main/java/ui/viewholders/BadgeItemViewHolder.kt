/*
 * Binds a menu button into a row, setting its label and giving the icon view a background drawable
 * looked up from the button's resource.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintItemBinding
import app.ui.util.getDrawableRes
import model.MenuButton

class BadgeItemViewHolder(val binding: ConstraintItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: MenuButton) {
        binding.labelText.setText(item.label)
        binding.iconImage.setBackground(binding.root.context.getDrawableRes(item.backgroundRes))
    }

}
