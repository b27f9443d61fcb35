/*
 * Copies the area id and its optional name from the server into AreaModel.
 */
package app.remote.model

import app.model.AreaModel
import com.google.gson.annotations.SerializedName

data class AreaDto(
    @SerializedName("areaId") val areaId: Long,
    @SerializedName("name") val name: String?
) {
    fun toModel() = AreaModel(areaId, name)
}
