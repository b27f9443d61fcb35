package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleIconBinding
import items.HelpItem

class HelpItemViewHolder(private val binding: TitleIconBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every bind replaces the title, description and icon, so nothing survives recycling.
     */
    fun bind(helpItem: HelpItem) {
        binding.titleView.setText(helpItem.title)
        binding.descriptionView.setText(helpItem.description)
        binding.iconView.setImageResource(helpItem.iconRes)
    }

}
