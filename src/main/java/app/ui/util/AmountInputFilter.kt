package app.ui.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the field's resulting text, without the currency symbol and spaces,
 * is an amount of at most maxIntegerDigits whole digits and maxDecimalDigits decimals (dot or
 * comma as the separator). An empty amount is accepted.
 */
class AmountInputFilter(
    private val currency: String,
    private val maxIntegerDigits: Int,
    private val maxDecimalDigits: Int
) : InputFilter {

    private val pattern = Regex("^\\d{0,$maxIntegerDigits}([.,]\\d{0,$maxDecimalDigits})?$")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var result = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        if (currency.isNotEmpty()) result = result.replace(currency, "")
        result = result.filterNot { it.isWhitespace() }
        // null keeps the edit as typed, "" drops it
        return if (pattern.matches(result)) null else ""
    }
}
