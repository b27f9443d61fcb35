/*
 * Builds pieces of SQL text, such as comma-separated placeholders.
 */
package app.cursor

fun createBuilder(): StringBuilder = StringBuilder()

@JvmField
val EMPTY_ARGS = arrayOf<String>()

/**
 * Example: count 3 appends ?,?,?, and zero or a negative count appends nothing.
 */
fun appendPlaceholders(builder: StringBuilder, count: Int) =
    (0 until count).forEach { n -> builder.append("?").let { if (n < count - 1) builder.append(",") } }
