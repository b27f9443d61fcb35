/*
 * Holds one area keyed by areaId, and toModel copies its id, optional name and active flag into
 * LocationAreaModel.
 */
package app.remote.model

import app.model.LocationAreaModel
import com.google.gson.annotations.SerializedName

data class LocationAreaModelRemote(
    @SerializedName("areaId") val areaId: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("isActive") val isActive: Boolean
) {
    fun toModel() = LocationAreaModel(areaId, name, isActive)
}
