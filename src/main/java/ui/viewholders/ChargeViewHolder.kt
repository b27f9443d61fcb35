/*
 * Binds a tip charge into a summary card: the charged amount formatted in the location's currency,
 * and the date split into day of month and abbreviated month.
 */
package ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardSummaryBinding
import app.date.DateFormatter
import app.enums.PriceFormat
import app.model.TipHistoryModel
import app.ui.util.CurrencyFormatter

class ChargeViewHolder(val binding: CardSummaryBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TipHistoryModel) {
        // The amount is in minor units, so 1250 becomes 12.5 before formatting.
        val chargedAmount = item.chargedAmount.toDouble() / 100

        // Without a location the format type falls back to AUTO, and symbol and locale are passed
        // as null.
        binding.footerView.text = CurrencyFormatter(
                formatType = item.accountLocationModel?.location?.currencyFormatType ?: PriceFormat.AUTO,
                symbol = item.accountLocationModel?.location?.currencySymbol,
                localeTag = item.accountLocationModel?.location?.locale
        ).format(chargedAmount)

        binding.titleView.text = DateFormatter.formatDayOfMonth(item.date)
        binding.valueView.text = DateFormatter.formatMonthAbbrev(item.date)
    }

}
