/*
 * Not a fun interface, so Kotlin callers implement it with an object expression.
 */
package listeners

/**
 * The single confirm button of an info or warning dialog.
 */
interface ConfirmListener {
    fun onConfirm()
}
