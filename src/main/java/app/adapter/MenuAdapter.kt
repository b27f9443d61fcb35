/*
 * Renders a fixed list of menu buttons as badge rows and reports the HomeTab of a tapped button to
 * the listener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.enums.HomeTab
import app.ui.binding.ConstraintItemBinding
import model.MenuButton
import ui.viewholders.BadgeItemViewHolder

class MenuAdapter(
    private val menuButtons: List<MenuButton>,
    private val listener: (HomeTab) -> Unit
) : RecyclerView.Adapter<BadgeItemViewHolder>() {

    private fun onMenuItemClicked(menuItem: MenuButton, view: View) {
        // Only the button's tab is passed on, so the listener cannot tell apart two buttons that
        // share a tab.
        listener.invoke(menuItem.tab)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeItemViewHolder {
        val binding = ConstraintItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BadgeItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BadgeItemViewHolder, position: Int) {
        val menuItem = menuButtons[position]
        holder.bind(menuItem)
        // The handler captures this row's MenuButton, so a reused holder gets the handler for its
        // new button on each bind.
        holder.binding.root.setOnClickListener { onMenuItemClicked(menuItem, it) }
    }

    override fun getItemCount(): Int {
        return menuButtons.size
    }
}
