/*
 * Returns a file name up to its last dot; dotless names give an empty string.
 */
package util

import java.io.File

fun File.nameWithoutExtension(): String {
    val name = name
    return name.substringBeforeLast('.', "")
}
