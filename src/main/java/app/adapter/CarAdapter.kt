/*
 * Shows a possibly null list of CarModel rows in a RecyclerView and turns taps on four views of
 * each row into calls on the FieldListener. Each row is inflated from CardItemBinding and filled
 * by CarViewHolder.bind, and then gets click handlers that pass the bound car onward. A null list
 * shows as zero rows.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CarModel
import app.ui.binding.CardItemBinding
import listeners.FieldListener
import ui.viewholders.CarViewHolder

class CarAdapter(private val cars: List<CarModel>?, private val listener: FieldListener) : RecyclerView.Adapter<CarViewHolder>() {

    private fun onRequestClicked(car: CarModel, view: View) {
        listener.onRequestCar(car)
    }

    private fun onChatClicked(car: CarModel, view: View) {
        listener.onOpenChat(car)
    }

    private fun onDetailsClicked(car: CarModel, view: View) {
        listener.onOpenDetails(car)
    }

    private fun onTipClicked(car: CarModel, view: View) {
        listener.onLeaveTip(car)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarViewHolder {
        val itemBinding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: CarViewHolder, position: Int) {
        // A null list binds nothing, and getItemCount reports zero rows in that case.
        cars?.let { list ->
            list[position]?.let { car ->
                holder.bind(car)
                // The request handler is attached only while dateText is enabled after bind, so a
                // row whose date view is disabled gets no request handler from this call.
                if (holder.binding.dateText.isEnabled) holder.binding.dateText.setOnClickListener { onRequestClicked(car, it) }
                holder.binding.secondImage.setOnClickListener { onChatClicked(car, it) }
                holder.binding.fourthImage.setOnClickListener { onDetailsClicked(car, it) }
                holder.binding.thirdImage.setOnClickListener { onTipClicked(car, it) }
            }
        }
    }

    override fun getItemCount(): Int {
        return cars?.size ?: 0
    }
}
