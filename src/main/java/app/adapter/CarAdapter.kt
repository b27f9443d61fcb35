package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CarModel
import app.ui.binding.CardItemBinding
import listeners.FieldListener
import ui.viewholders.CarViewHolder

/**
 * A null list is allowed and shows no rows. Each control on a row forwards its car to a different
 * FieldListener callback.
 */
class CarAdapter(private val cars: List<CarModel>?, private val listener: FieldListener) : RecyclerView.Adapter<CarViewHolder>() {

    private fun onCarClicked(car: CarModel, view: View) {
        listener.onFocusGained(car)
    }

    private fun onEditClicked(car: CarModel, view: View) {
        listener.onFocusLost(car)
    }

    private fun onDeleteClicked(car: CarModel, view: View) {
        listener.onInvalid(car)
    }

    private fun onShareClicked(car: CarModel, view: View) {
        listener.onValid(car)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarViewHolder {
        val itemBinding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: CarViewHolder, position: Int) {
        cars?.let { list ->
            list[position]?.let { car ->
                holder.bind(car)
                // The date field gets a click handler only if it is enabled when the row is bound.
                if (holder.binding.dateText.isEnabled) holder.binding.dateText.setOnClickListener { onCarClicked(car, it) }
                holder.binding.secondImage.setOnClickListener { onEditClicked(car, it) }
                holder.binding.fourthImage.setOnClickListener { onDeleteClicked(car, it) }
                holder.binding.thirdImage.setOnClickListener { onShareClicked(car, it) }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return cars?.size ?: 0
    }
}
