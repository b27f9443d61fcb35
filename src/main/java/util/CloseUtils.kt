package util

import java.io.Closeable

/**
 * Closes the resource the way a try-with-resources statement does.
 * If [cause] is not null and closing the resource throws, that exception is added to the suppressed exceptions of [cause].
 * If [cause] is null and closing the resource throws an exception, then this function will rethrow that exception.
 * If the resource is null, then this function will simply return.
 */
fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // The close failure is attached to cause, so the original exception stays the one that
            // propagates.
            cause.addSuppressed(closeException)
        }
}
