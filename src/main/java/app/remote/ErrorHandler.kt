/*
 * Turns a Retrofit HTTP failure into the remote error model by parsing the response's error body
 * with Gson. It also exposes the mapping from server error codes to the app's enum.
 */
package app.remote

import app.parking.ErrorCode
import app.parking.ErrorCode.Companion.toModelError
import app.remote.model.NetworkErrorModelRemote
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * The error body of a failed call, {"errorCode": ..., "message": ...}; a body that is missing or
 * not such JSON gives no code and the HTTP message.
 */
fun HttpException.retrofitErrorHandler(): NetworkErrorModelRemote {
    // Reading the error body can throw, and the body can be read only once, so any failure here
    // counts as no body.
    val body = try {
        response()?.errorBody()?.string()
    } catch (e: Exception) {
        null
    }
    val parsed = try {
        body?.let { Gson().fromJson(it, NetworkErrorModelRemote::class.java) }
    } catch (e: Exception) {
        null
    }
    // Gson returns null for an empty body, so an empty body reaches this fallback too.
    return parsed ?: NetworkErrorModelRemote(null, message())
}

/**
 * Maps a server error code to the app's error code.
 */
object ServerErrorCode {
    fun toErrorCode(code: ErrorCode): app.enums.ErrorCode = code.toModelError()
}
