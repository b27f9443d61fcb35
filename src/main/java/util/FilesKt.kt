package util

import b4.h_2
import java.io.File

/**
 * A function, not a property, so it does not clash with the standard library property.
 */
fun File.nameWithoutExtension(): String {
    val name = name
    return h_2.G0(name, '.', "")
}
