/*
 * Wraps every match of a substring in the given before and after text. It scans left to right and
 * copies the unmatched stretches between matches unchanged.
 */
package app.ui.util

class StringReplacer {
    companion object {
        fun wrapOccurrences(
            input: String,
            expression: String,
            insertBefore: String,
            insertAfter: String,
            ignoreCase: Boolean = true
        ): String {
            var i = 0
            var result = ""
            while (i < input.length) {
                val index = input.indexOf(expression, i, ignoreCase)
                // An empty expression matches everywhere without advancing, so it wraps nothing.
                if (index != -1 && expression.isNotEmpty()) {
                    result += input.substring(i, index)
                    result += insertBefore
                    // The match is copied from the input, so with ignoreCase the original casing
                    // is kept.
                    result += input.substring(index, index + expression.length)
                    result += insertAfter
                    // Jumping past the match keeps matches from overlapping: wrapping "aa" in
                    // "aaa" with brackets gives "[aa]a".
                    i = index + expression.length
                    continue
                }
                result += input.substring(i, input.length)
                i = input.length
            }
            return result
        }
    }
}
