/*
 * Turns a Double into a price string in one of three PriceFormat styles fixed at construction.
 * AUTO goes to the companion's locale-based formatCurrency, while the two symbol styles print two
 * decimals with the stored symbol attached on one side. The companion resolves a locale tag by a
 * case-insensitive match against the JVM's available locales, falling back to Locale.US, and
 * PriceFormatter reuses these helpers.
 */
package app.ui.util

import android.util.Log
import app.date.simpleName
import app.enums.PriceFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class CurrencyFormatter(
    private val formatType: PriceFormat,
    private val symbol: String?,
    private val localeTag: String?
) {

    fun format(d: Double): String {
        return when (formatType) {
            PriceFormat.AUTO -> {
                formatCurrency(d, localeTag.orEmpty())
            }

            PriceFormat.CURRENCY_PREFIXED -> {
                // "%.2f" uses the default locale, so 3.5 may print as "3.50" or "3,50".
                prefix(String.format("%.2f", d))
            }

            PriceFormat.CURRENCY_SUFFIXED -> {
                suffix(String.format("%.2f", d))
            }
        }
    }

    /**
     * With symbol "€", prefix gives "€ 3.50" and suffix gives "3.50 €"; a null symbol adds neither
     * the symbol nor the space.
     */
    private fun prefix(value: String) = "${symbol?.let { "$it " } ?: ""}$value"

    private fun suffix(value: String) = "$value${symbol?.let { " $it" } ?: ""}"

    companion object {

        fun getCurrencySymbol(locale: String) = try {
            val currency = Currency.getInstance(findLocale(locale))
            currency.symbol
        } catch (e: Exception) {
            // Failures are logged and turned into null, for example when the resolved locale has
            // no country, which Currency.getInstance rejects.
            Log.e(simpleName(), Log.getStackTraceString(e))
            null
        }

        /**
         * Matches against Locale.toString(), so underscore tags like "en_us" match, while "en-US"
         * finds nothing and yields Locale.US.
         */
        fun findLocale(locale: String) =
            Locale.getAvailableLocales().find { it.toString().equals(locale, true) } ?: Locale.US

        fun formatCurrency(value: Double, locale: String): String {
            val l = findLocale(locale)
            return try {
                val currency = Currency.getInstance(l)
                val format = NumberFormat.getCurrencyInstance(l)
                format.currency = currency
                format.format(value)
            } catch (e: Exception) {
                Log.e(simpleName(), Log.getStackTraceString(e))
                // The fallback drops the currency entirely and returns a bare two-decimal number.
                String.format("%.2f", value)
            }
        }
    }
}
