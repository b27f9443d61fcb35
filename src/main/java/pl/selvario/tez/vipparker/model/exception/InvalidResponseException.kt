/*
 * Declares an IOException subtype with an optional message and cause.
 */
package pl.selvario.tez.vipparker.model.exception

import java.io.IOException

class InvalidResponseException(
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
