/*
 * Writes one debug line tagged with the receiver's simpleName(). The stack-trace lookup runs only
 * when message is null.
 */
package app.date

import android.util.Log

/**
 * Debug log under the caller's class name; without a message, the name of the calling function.
 */
fun Any.log(message: String? = null) {
    Log.d(simpleName(), message ?: Throwable().stackTrace.getOrNull(1)?.methodName.orEmpty())
}
