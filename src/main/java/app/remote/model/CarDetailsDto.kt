/*
 * Holds one car's details as received (plate, name/value field pairs and drivers) and maps them
 * into app models, converting the nested lists element by element.
 */
package app.remote.model

import app.model.CarDetailsModel
import app.model.CarFieldModel
import com.google.gson.annotations.SerializedName

data class CarDetailsDto(
    @SerializedName("plate") val plate: String?,
    @SerializedName("carFields") val carFields: List<CarFieldRemote>?,
    @SerializedName("drivers") val drivers: List<DriverModelRemote>?
) {
    /**
     * A missing field list or driver list stays null in the model.
     */
    fun toModel() = CarDetailsModel(
        plate,
        carFields?.map { it.toModel() },
        drivers?.map { it.toModel() }
    )
}

data class CarFieldRemote(
    @SerializedName("name") val name: String?,
    @SerializedName("value") val value: String?
) {
    fun toModel() = CarFieldModel(name, value)
}
