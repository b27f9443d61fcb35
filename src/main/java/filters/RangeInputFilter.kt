/*
 * Judges each edit by parsing the text it would produce.
 */
package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only when the field's resulting text is empty or a whole number inside range.
 */
class RangeInputFilter(private val range: IntRange) : InputFilter {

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
        // Empty passes even when 0 is outside range, so the field can always be cleared.
        if (result.isEmpty()) return null
        // With 1..100, typing 1, 0, 1 stops at "10" since 101 is out; a value past Int range
        // parses to null and is dropped.
        val value = result.toIntOrNull()
        // null keeps the edit as typed, "" drops it
        return if (value != null && value in range) null else ""
    }
}
