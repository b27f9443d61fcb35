/*
 * Formats prices in the three PriceFormat styles, either from a Double by delegating to
 * CurrencyFormatter or from a price string whose digits are kept exactly as given. For strings,
 * the symbol is the constructor's symbol unless that is null or blank, in which case it is looked
 * up from the locale tag and may end up empty. In AUTO mode a locale currency format is applied to
 * the number only to learn whether the symbol goes in front, and the symbol is then attached to
 * the raw input.
 */
package app.ui.util

import android.util.Log
import app.date.simpleName
import app.enums.PriceFormat
import java.text.NumberFormat
import java.util.Currency

class PriceFormatter(
    private val formatType: PriceFormat,
    private val symbol: String?,
    private val localeTag: String?
) {

    fun format(value: Double): String =
        CurrencyFormatter(formatType, symbol, localeTag).format(value)

    fun formatValue(value: String): String {
        return when (formatType) {
            PriceFormat.AUTO -> {
                applyLocaleFormat(value, localeTag.orEmpty())
            }

            PriceFormat.CURRENCY_PREFIXED -> {
                prefix(value)
            }

            PriceFormat.CURRENCY_SUFFIXED -> {
                suffix(value)
            }
        }
    }

    fun resolveSymbol(locale: String): String {
        return if (symbol.isNullOrBlank()) {
            CurrencyFormatter.getCurrencySymbol(locale) ?: ""
        } else {
            symbol
        }
    }

    private fun applyLocaleFormat(price: String, locale: String): String {
        // An empty price yields the symbol alone, such as "€".
        if (price.isEmpty()) {
            return resolveSymbol(locale)
        }

        val parsedLocale = CurrencyFormatter.findLocale(locale)
        var formattedPrice: String = price
        try {
            val currency = Currency.getInstance(parsedLocale)
            val format = NumberFormat.getCurrencyInstance(parsedLocale)
            format.currency = currency

            val currencySymbol: String = resolveSymbol(locale)
            // A non-numeric price such as "12,5" skips formatting and comes back unchanged.
            val numericPrice: Double? = price.toDoubleOrNull()
            if (numericPrice != null) {
                val localeFormatted: String = format.format(numericPrice)
                // Example: symbol "$" and locale output "$12.50" turn price "12.5" into "$12.5".
                // An empty symbol is found at index 0, so the price stays as typed.
                formattedPrice = if (localeFormatted.indexOf(currencySymbol) == 0) {
                    currencySymbol + price
                } else {
                    price + currencySymbol
                }
            }
        } catch (e: Exception) {
            Log.e(simpleName(), Log.getStackTraceString(e))
        }
        return formattedPrice
    }


    /**
     * Unlike CurrencyFormatter, no space separates the symbol from the value.
     */
    private fun prefix(value: String) = "${resolveSymbol(localeTag.orEmpty())}$value"

    private fun suffix(value: String) = "$value${resolveSymbol(localeTag.orEmpty())}"

}
