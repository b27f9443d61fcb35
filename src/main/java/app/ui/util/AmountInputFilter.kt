/*
 * Validates each edit against the whole text it would produce, so pasted input, typed input and
 * edits in the middle are judged alike.
 */
package app.ui.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps an amount field to digits with at most one decimal separator ('.' or ','), at most
 * maxIntDigits digits before it and maxDecimals after it. The currency prefix (wherever it
 * stands) and spaces are ignored, so the formatted text with its symbol is accepted as well.
 * An edit that would break these rules is dropped.
 */
class AmountInputFilter(
    private val prefix: String,
    private val maxIntDigits: Int = 6,
    private val maxDecimals: Int = 2
) : InputFilter {

    /**
     * Built once from the limits; with the defaults "123456,78" and "" pass while "1234567" and
     * "1.234" fail.
     */
    private val pattern = Regex("^\\d{0,$maxIntDigits}([.,]\\d{0,$maxDecimals})?$")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val result = StringBuilder(dest)
            .replace(dstart, dend, source.subSequence(start, end).toString())
            .toString()
        // Every occurrence of the prefix is removed, not only a leading one, before the pattern
        // sees the text.
        val amount = (if (prefix.isNotEmpty()) result.replace(prefix, "") else result).stripSpaces()
        // null keeps the edit as typed; "" drops it.
        return if (pattern.matches(amount)) null else ""
    }
}
