package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintItemBinding
import items.BadgeItem
import util.getDrawableRes

class BadgeItemViewHolder(val binding: ConstraintItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: BadgeItem) {
        binding.labelText.setText(item.label)
        // backgroundRes sets the icon's background, not its image source.
        binding.iconImage.setBackground(binding.root.context.getDrawableRes(item.backgroundRes))
    }

}
