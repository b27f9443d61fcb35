package app.remote.model

import app.parking.ErrorCode
import c3.c_2

/**
 * code may be null, and message defaults to null when omitted.
 */
internal data class NetworkErrorModelRemote(
    @c_2("errorCode") val code: ErrorCode?,
    @c_2("message") val message: String? = null,
)
