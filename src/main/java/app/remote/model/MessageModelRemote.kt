/*
 * Holds one message with an optional sender and text and a UTC date string, which toModel passes
 * on unparsed.
 */
package app.remote.model

import app.model.MessageModel
import com.google.gson.annotations.SerializedName

data class MessageModelRemote(
    @SerializedName("employee") val employee: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("messageDateUtc") val messageDateUtc: String
) {
    fun toModel() = MessageModel(employee, message, messageDateUtc)
}
