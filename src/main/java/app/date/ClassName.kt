/*
 * Adds to every non-null object a function that returns the simple name of its runtime class.
 */
package app.date

fun Any.simpleName(): String {
    return javaClass.simpleName
}
