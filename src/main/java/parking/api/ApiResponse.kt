/*
 * Gives every response one envelope, and unwrap turns a missing payload into
 * InvalidResponseException, with the server's message when it sent one.
 */
package parking.api

import app.parking.ErrorCode
import com.google.gson.annotations.SerializedName
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

/**
 * Envelope of every response: the payload under "data", and on failure an error code and message.
 * A response without a payload serializes to {}.
 */
class ApiResponse<T>(
    @SerializedName("data") val data: T? = null,
    @SerializedName("errorCode") val errorCode: ErrorCode? = null,
    @SerializedName("message") val message: String? = null,
)

/**
 * The payload; a response without one is an InvalidResponseException.
 */
@Throws(InvalidResponseException::class)
fun <T> ApiResponse<T>.unwrap(): T = data ?: throw InvalidResponseException(message ?: "Response has no data")

/**
 * Same as unwrap: a null data field throws, whatever the error code says.
 */
@Throws(InvalidResponseException::class)
fun <T> ApiResponse<T>.requireData(): T = unwrap()
