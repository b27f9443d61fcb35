/*
 * Wraps android.util.Log with a fixed tag. Message lambdas run at call time, even when that log
 * level is filtered out.
 */
package app.date

import android.util.Log

/**
 * Logger tagged with a class name, as returned by simpleName(source).
 */
class ClassLogger(private val tag: String) {
    fun error(throwable: Throwable, message: () -> Any?) {
        Log.e(tag, message().toString(), throwable)
    }

    fun debug(message: () -> Any?) {
        Log.d(tag, message().toString())
    }

    override fun toString() = tag
}

fun simpleName(source: Any) = ClassLogger(source.simpleName())

/**
 * Error log under the caller's class name, with the name of the calling function.
 */
fun Any.logError() {
    // Frame 0 of a new Throwable is logError itself, so index 1 is its caller. A missing frame
    // logs an empty message.
    Log.e(simpleName(), Throwable().stackTrace.getOrNull(1)?.methodName.orEmpty())
}
