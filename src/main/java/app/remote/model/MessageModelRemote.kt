package app.remote.model

import app.model.MessageModel
import c3.c_2

internal data class MessageModelRemote(
    @c_2("employee") val employee: String?,
    @c_2("message") val message: String?,
    @c_2("messageDateUtc") val messageDateUtc: String
) {
    /**
     * messageDateUtc is passed on as the raw string, without parsing.
     */
    fun toModel() = MessageModel(employee, message, messageDateUtc)
}
