package app.enums

/**
 * Only CAR_PARKED passes canBeRequested(). A new state counts as parked and not requested unless
 * it is added to isRequested(), so by default it would be requestable.
 */
enum class CarState {
    CAR_NOT_PARKED,
    CAR_PARKED,
    CAR_REQUESTED,
    CAR_ON_THE_WAY,
    CAR_READY;

    /*
       Determines if a user can request their vehicle based off what current state the vehicle is in.
       You can only request a vehicle if it is parked and if it doesn't have an active request.
     */
    fun canBeRequested(): Boolean = isParked() && !isRequested()

    /*
        Everything else except CAR_NOT_PARKED is considered parked.
     */
    fun isParked(): Boolean = this != CAR_NOT_PARKED

    /*
        CAR_REQUESTED, CAR_ON_THE_WAY and CAR_READY are all considered requested.
    */
    fun isRequested(): Boolean = this == CAR_REQUESTED || this == CAR_ON_THE_WAY || this == CAR_READY
}
