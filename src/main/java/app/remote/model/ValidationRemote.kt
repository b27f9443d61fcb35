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
    @SerializedName("chargedAmount") val chargedAmount: Int?
) {
    fun toModel() = ValidationHistoryModel(
        locationId,
        transactionId,
        date,
        message,
        description,
        note,
        quantity,
        tipAmount,
        chargedAmount
    )
}
