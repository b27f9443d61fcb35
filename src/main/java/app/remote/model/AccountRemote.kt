/*
 * Holds account data as the server sends it and turns it into AccountModel field by field. Each
 * nested location is converted through its own toModel.
 */
package app.remote.model

import app.model.AccountModel
import com.google.gson.annotations.SerializedName

data class AccountRemote(
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("email") val email: String?,
    @SerializedName("isCarRequestBlacklisted") val isCarRequestBlacklisted: Boolean,
    @SerializedName("isCreditCardBlacklisted") val isCreditCardBlacklisted: Boolean,
    @SerializedName("accountLocations") val accountLocations: List<AddLocationResponse>?
) {
    /**
     * A null location list stays null rather than becoming an empty list.
     */
    fun toModel() = AccountModel(
        phoneNumber,
        countryCode,
        email,
        isCarRequestBlacklisted,
        isCreditCardBlacklisted,
        accountLocations?.map { it.toModel() }
    )
}
