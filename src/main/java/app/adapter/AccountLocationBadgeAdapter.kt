/*
 * Shows account locations as ItemDetailBinding rows and reports a tap on a row's icon to the
 * onClick callback passed in. onCreateViewHolder inflates a row, onBindViewHolder fills it from
 * the list and wires the icon, and the list's size drives getItemCount.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.AccountLocationModel
import app.ui.binding.ItemDetailBinding
import ui.viewholders.AccountLocationBadgeViewHolder

class AccountLocationBadgeAdapter(
    private var accountLocations: List<AccountLocationModel>,
    private val onClick: (AccountLocationModel) -> Unit
) : RecyclerView.Adapter<AccountLocationBadgeViewHolder>() {

    private fun onLocationClicked(accountLocation: AccountLocationModel, view: View) {
        onClick(accountLocation)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountLocationBadgeViewHolder {
        val itemBinding = ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AccountLocationBadgeViewHolder(itemBinding)
    }

    /**
     * The listener is set again on every bind, so a recycled holder always reports the location
     * now at its position. With a single item, that row is also the last one and hides its
     * divider.
     */
    override fun onBindViewHolder(holder: AccountLocationBadgeViewHolder, position: Int) {
        val location = accountLocations[position]
        holder.bind(location)
        // Only the icon is tappable, not the whole row.
        holder.binding.icon.setOnClickListener { onLocationClicked(location, it) }
        // INVISIBLE keeps the divider's space, so the last row stays the same height as the
        // others.
        holder.binding.bottomDivider.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return accountLocations.size
    }
}
