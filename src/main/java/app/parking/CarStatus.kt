package app.parking

import app.enums.CarState
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Car status as sent by the server, mapped by name to the UI model.
 */
enum class CarStatus {
    @JsonName("0")
    CAR_NOT_PARKED,
    @JsonName("1")
    CAR_PARKED,
    @JsonName("2")
    CAR_REQUESTED,
    @JsonName("3")
    CAR_ON_THE_WAY,
    @JsonName("4")
    CAR_READY;

    fun mapToModelUI(): CarState {
       // Throws NoSuchElementException when CarState has no constant with the same name, unlike
       // the nullable mappers.
       return CarState.values().first { name.equals(it.name)}
    }
}
