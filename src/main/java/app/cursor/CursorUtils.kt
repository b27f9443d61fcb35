/*
 * Copies cursor rows into an in-memory MatrixCursor and closes the source, and finds columns by
 * plain name, then by backtick-quoted name, giving -1 otherwise; getColumnIndexOrThrow turns -1
 * into an error listing the columns.
 */
package app.cursor

import android.database.Cursor
import android.database.MatrixCursor

fun copyToMatrixCursor(c: Cursor): Cursor =
    c.use {
        // The row count is only a capacity hint, and copying starts from the cursor's current
        // position, so rows before it are not copied.
        MatrixCursor(it.columnNames, it.count).apply {
            while (it.moveToNext()) {
                val row = arrayOfNulls<Any?>(it.columnCount)
                for (ix in 0 until it.columnCount) {
                    // Integers become Long and floats become Double, and any other type code
                    // aborts the copy.
                    row[ix] = when (it.getType(ix)) {
                        Cursor.FIELD_TYPE_STRING -> it.getString(ix)
                        Cursor.FIELD_TYPE_INTEGER -> it.getLong(ix)
                        Cursor.FIELD_TYPE_FLOAT -> it.getDouble(ix)
                        Cursor.FIELD_TYPE_BLOB -> it.getBlob(ix)
                        Cursor.FIELD_TYPE_NULL -> null
                        else -> throw IllegalStateException()
                    }
                }
                addRow(row)
            }
        }
    }

fun getColumnIndexOrThrow(c: Cursor, name: String): Int =
    findColumnIndex(c, name).apply {
        // Column listing is guarded so that a failure while reading names still gives the
        // missing-column error, with "unknown" instead.
        if (this < 0) throw IllegalArgumentException(
            "column '$name' does not exist. Available columns: ${
                try {
                    c.columnNames.joinToString()
                } catch (e: Exception) {
                    "unknown"
                }
            }"
        )
    }

fun findColumnIndex(c: Cursor, name: String): Int =
    c.getColumnIndex(name).let {
        if (it >= 0) it else c.getColumnIndex("`$name`").let { itb ->
            if (itb >= 0) itb else fallbackColumnIndex(c, name)
        }
    }

// поиск по суффиксу имени не выполняется, колонка считается отсутствующей
private fun fallbackColumnIndex(c: Cursor, name: String): Int = -1
