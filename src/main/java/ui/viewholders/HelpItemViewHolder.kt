/*
 * Binds a help item into a row, setting its title, description and icon from the item's fields.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleIconBinding
import app.model.HelpItem

class HelpItemViewHolder(private val binding: TitleIconBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(helpItem: HelpItem) {
        binding.titleText.setText(helpItem.title)
        binding.subtitleText.setText(helpItem.description)
        binding.iconImage.setImageResource(helpItem.iconRes)
    }

}
