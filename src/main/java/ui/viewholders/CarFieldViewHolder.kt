/*
 * Binds a car field as a name and value pair, giving the value a highlighted text style when the
 * field is flagged.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.TwoTextItemBinding
import app.model.CarFieldModel
import app.ui.util.setTextAppearanceRes

class CarFieldViewHolder(private val binding: TwoTextItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(carField: CarFieldModel) {
        binding.firstText.text = carField.name
        binding.secondText.text = carField.value
        // Both branches set a style, so a recycled row never keeps an earlier highlight.
        binding.secondText.setTextAppearanceRes(
            if (carField.isHighlighted) R.style.CarFieldValue_Highlighted else R.style.CarFieldValue
        )
    }

}
