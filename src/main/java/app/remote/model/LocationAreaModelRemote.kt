package app.remote.model

import app.model.LocationAreaModel
import c3.c_2

internal data class LocationAreaModelRemote(
    @c_2("areaId") val areaId: Long,
    @c_2("name") val name: String?,
    @c_2("isActive") val isActive: Boolean
) {
    /**
     * Fields are copied unchanged, and a null name stays null.
     */
    fun toModel() = LocationAreaModel(areaId, name, isActive)
}
