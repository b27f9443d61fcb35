/*
 * Holds the car list and replaces it wholesale through setCars on each change, matching cars by
 * carId. Reading with getCarsWithLocations also writes each car's locationLogo from the shared
 * LocationsLocalDataSource.
 */
package accountstate

import app.enums.CarState
import app.model.CarModel

class CarsStateHolder(private val locationsLocalDataSource: LocationsLocalDataSource) {

    private var cars : List<CarModel>? = ArrayList()

    fun getCars(): List<CarModel>? = cars

    fun setCars(cars: List<CarModel>) {
        // Stores a mutable copy, so later changes to the caller's list don't reach the held one.
        this.cars = cars.toMutableList()
    }

    /**
     * Only clears the scheduled date; requestStatus stays as it was.
     */
    fun clearCarRequest(carId: Long) {
        setCars(cars?.map { car ->
            if (car.carId == carId) car.copy(autoRequestDate = null)
            else car
        } ?: listOf())
    }

    fun getCarsWithLocations(): List<CarModel> {
        val liveCars = cars ?: ArrayList()

        liveCars.forEach { car ->
            val location = car.locationId?.let { locationsLocalDataSource.getLocation(it) }
            if (location != null) {
                car.locationLogo = location.logo
            }
        }
        return liveCars
    }

    fun removeCar(carId: Long) {
        setCars(cars?.filter { car -> car.vipCarId != carId } ?: listOf())
    }

    fun setAutoRequestDate(carId: Long, areaId:Long?,  autoRequestDate: String) {
        setCars(cars?.map { car ->
            if (car.carId == carId) car.copy(autoRequestDate = autoRequestDate, areaId = areaId)
            else car

        } ?: listOf())
    }

    /**
     * Marks the car requested and drops any pending auto request date, unlike setAutoRequestDate,
     * which keeps the status.
     */
    fun setRequestedCar(carId: Long, areaId: Long?) {
        setCars(cars?.map { car ->
            if (car.carId == carId) car.copy(requestStatus = CarState.CAR_REQUESTED,
                autoRequestDate = null,
                areaId = areaId)
            else car

        } ?: listOf())
    }
}
