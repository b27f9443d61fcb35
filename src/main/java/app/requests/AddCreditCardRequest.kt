/*
 * Gson-mapped body carrying a card number with its expiry month and year as integers.
 */
package app.requests

import com.google.gson.annotations.SerializedName as JsonName

data class AddCreditCardRequest(
    @JsonName("creditCardNumber") val creditCardNumber: String,
    @JsonName("expiryMonth") val expiryMonth: Int,
    @JsonName("expiryYear") val expiryYear: Int
)
