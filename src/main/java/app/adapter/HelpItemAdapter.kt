/*
 * Lists HelpItem entries in TitleIconBinding rows. HelpItemViewHolder.bind fills each row; the
 * adapter only inflates, indexes and counts.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TitleIconBinding
import app.model.HelpItem
import ui.viewholders.HelpItemViewHolder

/**
 * The given list is held directly. Later changes to it show only after the owner calls a notify
 * method.
 */
class HelpItemAdapter(private val items: ArrayList<HelpItem>) : RecyclerView.Adapter<HelpItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpItemViewHolder {
        val itemBinding = TitleIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HelpItemViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: HelpItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The count reads the held list live, so it follows that list's size even before any notify
     * call.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
