/*
 * Defines an error type that carries only a message string.
 */
package app.errors

class RequestException(message: String) : Throwable(message)
