/*
 * Turns each DriverModel into a CarFieldModel at bind time and reuses the car-field row and view
 * holder, so drivers appear in the same two-text rows as car fields.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CarFieldModel
import app.model.DriverModel
import app.ui.binding.TwoTextItemBinding
import app.ui.util.SystemBarHelper.formatPhoneOrDefault
import ui.viewholders.CarFieldViewHolder

/**
 * The drivers of a car, one row each: the name and the formatted phone number. Keeps the caller's
 * list by reference; later changes to it appear only after a notify call.
 */
class DriverAdapter(private val drivers: List<DriverModel>) : RecyclerView.Adapter<CarFieldViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarFieldViewHolder =
        CarFieldViewHolder(TwoTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CarFieldViewHolder, position: Int) {
        val driver = drivers[position]
        // Null name parts are dropped before joining: first "X" with a null last name gives "X",
        // and both null give an empty name.
        val name = listOfNotNull(driver.firstName, driver.lastName).joinToString(" ")
        val phone = holder.itemView.context.formatPhoneOrDefault(driver.countryCode, driver.phoneNumber)
        // isHighlighted marks the main driver's row.
        holder.bind(CarFieldModel(name, phone, isHighlighted = driver.isMainDriver))
    }

    override fun getItemCount() = drivers.size
}
