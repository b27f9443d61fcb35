/*
 * Holds one validation history entry from the server and converts it into ValidationHistoryModel.
 * Only locationId, date and quantity are required; every other field may be null.
 */
package app.remote.model

import app.model.ValidationHistoryModel
import com.google.gson.annotations.SerializedName

/**
 * Amounts in hundredths; quantity is the number of validations (negative when returned).
 */
data class ValidationRemote(
    @SerializedName("locationId") val locationId: Long,
    @SerializedName("transactionId") val transactionId: Long?,
    @SerializedName("date") val date: String,
    @SerializedName("message") val message: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("tipAmount") val tipAmount: Int?,
    @SerializedName("chargedAmount") val chargedAmount: Int?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("countryCode") val countryCode: String?,
    @SerializedName("vehicle") val vehicle: String?,
    @SerializedName("referenceId") val referenceId: String?,
    @SerializedName("validationAmount") val validationAmount: Int?
) {
    /**
     * The first nine arguments are positional and must keep the model's parameter order. The rest
     * are named, and phoneNumber and countryCode are renamed to phone and phonePrefix on the way.
     */
    fun toModel() = ValidationHistoryModel(
        locationId,
        transactionId,
        date,
        message,
        description,
        note,
        quantity,
        tipAmount,
        chargedAmount,
        phone = phoneNumber,
        phonePrefix = countryCode,
        vehicle = vehicle,
        referenceId = referenceId,
        validationAmount = validationAmount
    )
}
