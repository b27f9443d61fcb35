/*
 * Binds an account location into a switch row: the logo or a placeholder, the name and address,
 * and the alert toggle state.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.SwitchRowBinding
import com.squareup.picasso.Picasso
import app.model.AccountLocationModel

class AccountLocationViewHolder(val binding: SwitchRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(accountLocation: AccountLocationModel) {

        // Blank and null logos share the placeholder branch, and a failed download also falls back
        // to the placeholder.
        if (!accountLocation.location?.logo.isNullOrBlank()) {
            Picasso.get().load(accountLocation.location?.logo)
                    .placeholder(R.drawable.location_logo_placeholder)
                    .error(R.drawable.location_logo_placeholder)
                    .into(binding.thumbnail)
        } else {
            // A load still pending from the row's earlier binding would replace the placeholder.
            Picasso.get().cancelRequest(binding.thumbnail)
            binding.thumbnail.setImageResource(R.drawable.location_logo_placeholder)
        }

        binding.subtitle.text = accountLocation.location?.name ?: ""
        binding.title.text = accountLocation.location?.address ?: ""
        // Set on every bind so a recycled row's toggle matches this item rather than the one it
        // showed before.
        binding.toggle.isChecked = accountLocation.isLocationAlertEnabled
    }

}
