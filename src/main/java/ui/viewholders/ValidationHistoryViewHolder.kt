/*
 * Binds a validation history entry: the date split into day and month, a tip or charge label, the
 * quantity, and an amount. Text in any of message, description or note marks the entry as a tip,
 * which then shows the tip amount; otherwise it shows the charged amount.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ui.binding.CardInfoBinding
import app.date.DateFormatter
import app.enums.PriceFormat
import app.model.ValidationHistoryModel
import app.ui.util.CurrencyFormatter
import app.ui.util.formatNumber

class ValidationHistoryViewHolder(val binding: CardInfoBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Builds a formatter from the location's currency settings, using AUTO with null symbol and
     * locale when no location is present, and formats the amount from minor units, so 350 becomes
     * 3.5.
     */
    private fun calculateAmount(validation: ValidationHistoryModel, amount: Int) = CurrencyFormatter(
            formatType = validation.accountLocationModel?.location?.currencyFormatType ?: PriceFormat.AUTO,
            symbol = validation.accountLocationModel?.location?.currencySymbol,
            localeTag = validation.accountLocationModel?.location?.locale
    ).format(amount.toDouble() / 100)

    // True when any of message, description or note has text
    private fun hasMessage(validation: ValidationHistoryModel) = !(validation.message.isNullOrBlank() &&
                                                                   validation.description.isNullOrBlank() &&
                                                                   validation.note.isNullOrBlank())

    fun bind(validationHistory: ValidationHistoryModel) {
        binding.subtitle.text = DateFormatter.formatDayOfMonth(validationHistory.date)
        binding.detail2.text = DateFormatter.formatMonthAbbrev(validationHistory.date)
        // The same test picks both this label and the amount below, so a tip label always comes
        // with the tip amount and a charge label with the charged amount.
        binding.detail1.text = if (hasMessage(validationHistory)) {
            binding.root.context.getString(R.string.validation_tip)
        } else {
            binding.root.context.getString(R.string.validation_charge)
        }
        binding.quantityText.text = formatNumber(validationHistory.quantity, "#;(#)")
        binding.detail3.text = if (hasMessage(validationHistory)) {
            // A null amount makes the whole expression null, and the view then shows empty text.
            validationHistory.tipAmount?.let {
                calculateAmount(validationHistory, it)
            }
        } else {
            validationHistory.chargedAmount?.let {
                calculateAmount(validationHistory, it)
            }
        }

    }

}
