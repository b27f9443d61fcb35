/*
 * Holds one driver decoded from JSON, and toModel passes every field to DriverModel.
 */
package app.remote.model

import app.model.DriverModel
import com.google.gson.annotations.SerializedName

data class DriverModelRemote(
    @SerializedName("driverId") val driverId: Long,
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("isMainDriver") val isMainDriver: Boolean
) {
    /**
     * Arguments go by position, so reordering either class's parameters would swap same-typed
     * values such as firstName and lastName.
     */
    fun toModel() = DriverModel(
        driverId, phoneNumber, countryCode, firstName, lastName, isMainDriver
    )
}
