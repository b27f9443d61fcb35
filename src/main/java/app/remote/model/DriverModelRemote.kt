package app.remote.model

import app.model.DriverModel
import c3.c_2

internal data class DriverModelRemote(
    @c_2("driverId") val driverId: Long,
    @c_2("phoneNumber") val phoneNumber: String,
    @c_2("countryCode") val countryCode: String,
    @c_2("firstName") val firstName: String?,
    @c_2("lastName") val lastName: String?,
    @c_2("isMainDriver") val isMainDriver: Boolean
) {
    /**
     * The arguments are positional, so their order must match DriverModel's constructor.
     */
    fun toModel() = DriverModel(
        driverId, phoneNumber, countryCode, firstName, lastName, isMainDriver
    )
}
