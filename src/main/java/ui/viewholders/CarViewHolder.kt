/*
 * Binds a car card: a make icon and description, a location group shown only when the car has
 * parking data, a status line whose text, color and enabled state follow the request status, and
 * indicators for parked and tip-enabled cars. Missing description, location name and ticket number
 * are shown as "-".
 */
package ui.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.CardItemBinding
import com.squareup.picasso.Picasso
import app.enums.CarMake
import app.enums.CarState
import app.model.CarModel
import app.ui.util.getColorValue
import app.ui.util.getDrawableRes

class CarViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(car: CarModel) {
        // A null make is treated as OTHER, which uses a fixed drawable; every other make supplies
        // its own image through getImage.
        binding.firstImage.setImageDrawable(
            (car.make ?: CarMake.OTHER).run {
                if (this == CarMake.OTHER) {
                    binding.root.context.getDrawableRes(R.drawable.ic_car_other)
                } else {
                    getImage(binding.root.context)
                }
            }
        )
        binding.titleText.text = (car.description ?: "").ifBlank { "-" }

        // The group shows when any one of these holds: a positive location id, a non-blank
        // location name or ticket number, or a parked status. A null id becomes -1 and so fails
        // the first test.
        if ((car.locationId ?: -1L) > 0L
            || !car.locationName.isNullOrBlank()
            || !car.ticketNumber.isNullOrBlank()
            || car.requestStatus.isParked()
        ) {
            if (!car.locationLogo.isNullOrBlank()) {
                Picasso.get().load(car.locationLogo)
                    .placeholder(R.drawable.location_logo_placeholder)
                    .error(R.drawable.location_logo_placeholder)
                    .into(binding.badgeImage)
            } else {
                // A load still pending from the row's earlier binding would replace the placeholder.
                Picasso.get().cancelRequest(binding.badgeImage)
                binding.badgeImage.setImageResource(R.drawable.location_logo_placeholder)
            }

            binding.locationNameText.text = (car.locationName ?: "").ifBlank { "-" }
            binding.ticketNumberText.text = (car.ticketNumber ?: "").ifBlank { "-" }

            binding.group.visibility = View.VISIBLE
        } else {
            binding.group.visibility = View.GONE
        }

        // Only CAR_PARKED leaves this line enabled in the accent color as the request action;
        // every other branch disables it.
        with(binding.dateText) {
            if (car.requestStatus.isRequested()) {
                text = context.getString(
                    when (car.requestStatus) {
                        CarState.CAR_READY -> R.string.car_ready
                        CarState.CAR_ON_THE_WAY -> R.string.car_on_the_way
                        else -> R.string.car_requested
                    }
                )
                setTextColor(context.getColorValue(R.color.text_disabled))
                isEnabled = false
            } else {
                when (car.requestStatus) {
                    CarState.CAR_PARKED -> {
                        text = context.getString(R.string.request_car)
                        setTextColor(context.getColorValue(R.color.accent))
                        isEnabled = true
                    }
                    else -> {
                        // Other parked states show an empty line, while cars that are not parked
                        // get a not-parked message in the secondary color.
                        if (car.requestStatus.isParked()) {
                            text = ""
                            setTextColor(context.getColorValue(R.color.text_disabled))
                        } else {
                            text = context.getString(R.string.car_not_parked)
                            setTextColor(context.getColorValue(R.color.text_secondary))
                        }
                        isEnabled = false
                    }
                }
            }
        }

        binding.secondImage.visibility = if (car.requestStatus.isParked()) View.VISIBLE else View.GONE
        binding.thirdImage.visibility = if (car.isTipEnabled) View.VISIBLE else View.GONE
    }

}
