/*
 * Shows a mixed history of validation, parking and tip entries in one list, choosing a layout and
 * view holder for each entry by its model type. getItemViewType maps the model class to an
 * ActivityType ordinal, and onCreateViewHolder turns that ordinal into a binding and holder.
 * onBindViewHolder then casts the entry back by checking the holder's class. A tap on any row
 * hands the entry at that position to the listener, and updateItems swaps the whole list and
 * redraws every row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.HistoryItem
import app.model.ParkingHistoryModel
import app.model.TipHistoryModel
import app.model.ValidationHistoryModel
import app.enums.ActivityType
import app.ui.binding.CardInfoBinding
import app.ui.binding.ParkingHistoryItemBinding
import app.ui.binding.CardSummaryBinding
import ui.viewholders.ChargeViewHolder
import ui.viewholders.ParkingHistoryViewHolder
import ui.viewholders.ValidationHistoryViewHolder

class HistoryAdapter(private var items: List<HistoryItem>, private val listener: (HistoryItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The three click handlers act alike: each looks up the entry by the position given at bind
     * time and passes it to the listener.
     */
    private fun onValidationClicked(position: Int, view: View) {
        listener.invoke(items[position])
    }

    private fun onParkingClicked(position: Int, view: View) {
        listener.invoke(items[position])
    }

    private fun onTipClicked(position: Int, view: View) {
        listener.invoke(items[position])
    }

    fun updateItems(items: List<HistoryItem>) {
        // Every row is rebound because no per-item change set is computed.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Models other than the three known types fall back to the default view type of
     * RecyclerView.Adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ValidationHistoryModel -> ActivityType.VALIDATION.ordinal
            is ParkingHistoryModel -> ActivityType.PARKING.ordinal
            is TipHistoryModel -> ActivityType.TIP.ordinal
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ValidationHistoryViewHolder -> {
                // The cast depends on getItemViewType having chosen this holder's layout from this
                // entry's class at the same position.
                holder.bind(items[position] as ValidationHistoryModel)
                holder.binding.root.setOnClickListener { onValidationClicked(position, it) }
            }
            is ParkingHistoryViewHolder -> {
                holder.bind(items[position] as ParkingHistoryModel)
                holder.binding.root.setOnClickListener { onParkingClicked(position, it) }
            }
            is ChargeViewHolder -> {
                holder.bind(items[position] as TipHistoryModel)
                holder.binding.root.setOnClickListener { onTipClicked(position, it) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ActivityType.VALIDATION.ordinal -> {
                val binding = CardInfoBinding.inflate(inflater, parent, false)
                ValidationHistoryViewHolder(binding)
            }

            ActivityType.PARKING.ordinal -> {
                val binding = ParkingHistoryItemBinding.inflate(inflater, parent, false)
                ParkingHistoryViewHolder(binding)
            }

            else -> {
                // Every view type other than validation and parking, tip included, gets the
                // summary layout and a ChargeViewHolder.
                val binding = CardSummaryBinding.inflate(inflater, parent, false)
                ChargeViewHolder(binding)
            }
        }
    }
}
