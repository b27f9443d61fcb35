/*
 * Groups a plate with optional lists of car fields and drivers.
 */
package app.model

data class CarDetailsModel(
    val plate: String?,
    val carFields: List<CarFieldModel>?,
    val drivers: List<DriverModel>?
)
