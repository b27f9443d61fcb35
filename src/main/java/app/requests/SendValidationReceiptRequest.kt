package app.requests

import json.JsonName

/**
 * transactionId is a Long; the email is not checked here.
 */
data class SendValidationReceiptRequest(
    @JsonName("transactionId") val transactionId: Long,
    @JsonName("email") val email: String
)
