/*
 * Gson-mapped body pairing a transaction id with an email address.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class SendValidationReceiptRequest(
    @JsonName("transactionId") val transactionId: Long,
    @JsonName("email") val email: String
)
