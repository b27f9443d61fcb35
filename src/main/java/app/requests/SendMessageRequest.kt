/*
 * JSON body with a single optional field, sent as "message".
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class SendMessageRequest(@JsonName("message") val message: String?)
