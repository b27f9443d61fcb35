/*
 * Shows a list of account locations as switch rows, each with a remove icon, an alert toggle and a
 * divider. Taps go to the optional SelectionListener: the icon reports a cleared selection and the
 * toggle reports a changed one. The list is shared with the caller, so the caller changes it and
 * then calls replaceLocation, removeItemAt or insertItemAt to refresh the affected rows.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.AccountLocationModel
import app.ui.binding.SwitchRowBinding
import listeners.SelectionListener
import ui.viewholders.AccountLocationViewHolder

class AccountLocationAdapter(
    private val accountLocations: MutableList<AccountLocationModel>,
    private val listener: SelectionListener?
) : RecyclerView.Adapter<AccountLocationViewHolder>() {

    // Set while binding so that programmatic switch changes are not reported
    private var suppressListener: Boolean = false

    // Creates a new view with a layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountLocationViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = SwitchRowBinding.inflate(layoutInflater, parent, false)
        return AccountLocationViewHolder(binding)
    }

    // Replaces the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: AccountLocationViewHolder, position: Int) {
        // Raised before holder.bind so that any checked change made while binding is not reported.
        // This includes a change caught by the listener still attached from the row this recycled
        // holder showed before.
        suppressListener = true
        val accountLocation = accountLocations[position]
        holder.bind(accountLocation)
        holder.binding.icon.setOnClickListener {
            onRemoveClicked(accountLocation)
        }
        holder.binding.toggle.setOnCheckedChangeListener { _, isChecked ->
            onAlertToggled(accountLocation, isChecked)
        }
        // INVISIBLE on the last row keeps the divider's space in the layout.
        holder.binding.divider.visibility = if (position == ( itemCount - 1)) View.INVISIBLE else View.VISIBLE
        suppressListener = false
    }

    private fun onRemoveClicked(accountLocation: AccountLocationModel) {
        listener?.onSelectionCleared(accountLocation)
    }

    private fun onAlertToggled(accountLocation: AccountLocationModel, isChecked: Boolean) {
        if (!suppressListener) {
            listener?.onSelectionChanged(accountLocation, isChecked)
        }
    }

    fun replaceLocation(accountLocation: AccountLocationModel) {

        // Matches on locationId, and only the first match is replaced. When nothing matches, the
        // list and the rows stay unchanged.
        val position = accountLocations.indexOfFirst { it.locationId == accountLocation.locationId }

        if (position>=0) {
            accountLocations[position] = accountLocation
            notifyItemChanged(position)
        }
    }

    fun removeItemAt(index: Int) {
        notifyItemRemoved(index)
        // Rebinds the row before the given index so that its divider is worked out again against
        // the current size. For example, with 3 items and index 2, row 1 is rebound.
        if (index >= 1 && index == this.itemCount - 1) {
            this.notifyItemChanged(index - 1)
        }

    }

    fun insertItemAt(index: Int) {

        if (index != -1) this.notifyItemInserted(index)
        // When index equals the current item count, the row at count minus one is rebound. For
        // example, with 4 items and index 4, row 3 is rebound.
        if (index == this.itemCount) {
            this.notifyItemChanged(this.itemCount - 1)
        }

    }


    override fun getItemCount(): Int {
        return accountLocations.size
    }
}
