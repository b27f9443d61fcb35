/*
 * Combines server calls with a local car state holder. Car lists come from the local cache unless
 * it is empty or a refresh is forced; areas and car details always come from the server and are
 * not cached here. Add and remove methods call the server first and change local state only after
 * that call returns. Server entities are turned into models with toModel before they are returned
 * or stored.
 */
package data.repository

import accountstate.CarsStateHolder
import app.date.DateFormatter
import app.model.CarDetailsModel
import app.model.AreaModel
import app.model.CarModel
import app.remote.datasource.CarsRemoteDataSource
import java.util.Calendar
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

class CarsRepository(
    private val localDataSource: CarsStateHolder,
    private val remoteDataSource: CarsRemoteDataSource
) {
    @Throws(InvalidResponseException::class)
    suspend fun addCarDriver(carId: Long, phone: String, countryCode: String, firstName: String, lastName: String): Long {
        return remoteDataSource.addCarDriver(carId, phone, countryCode, firstName, lastName)
    }

    /**
     * The date is formatted with DateFormatter.formatIso once, and that same string is sent to the
     * server and stored locally. A null requestDate sends no date.
     */
    suspend fun addCarRequest(carId: Long, areaId: Long?, requestDate: Calendar?) {
        val requestDateValue = requestDate?.let { DateFormatter.formatIso(it) }
        remoteDataSource.addCarRequest(carId, areaId, requestDateValue)
        // requestDateValue is null exactly when requestDate was null. That case records a
        // requested car; a given date is stored as an auto request date for the car and area.
        if (requestDateValue == null) {
            localDataSource.setRequestedCar(carId, areaId)
        } else {
            localDataSource.setAutoRequestDate(carId, areaId, requestDateValue)
        }
    }

    @Throws(InvalidResponseException::class)
    suspend fun fetchCars(forceRefresh: Boolean): List<CarModel> {
        val cars = localDataSource.getCars()
        // A null cache or forceRefresh goes to the server and replaces the cached list. A cached
        // empty list counts as a hit and is returned without a call.
        if (cars == null || forceRefresh) {
            val carEntities = remoteDataSource.getCars()
            val carModels = carEntities.map { it.toModel() }
            localDataSource.setCars(carModels)
            return carModels
        }
        return cars
    }

    @Throws(InvalidResponseException::class)
    suspend fun getAreas(carId: Long, locationId: Long): List<AreaModel> {
        val areaEntities = remoteDataSource.getAreas(carId, locationId)
        val areaModels = areaEntities.map { it.toModel() }
        return areaModels
    }

    @Throws(InvalidResponseException::class)
    suspend fun getCarDetails(carId: Long): CarDetailsModel {
        val carDetailsEntity = remoteDataSource.getCarDetails(carId)
        val carDetailsModel = carDetailsEntity.toModel()
        return carDetailsModel
    }

    /**
     * Only local state is read here, with no network call. This reads getCarsWithLocations, while
     * fetchCars reads getCars.
     */
    fun getCachedCars(): List<CarModel> {
        return localDataSource.getCarsWithLocations()
    }

    /**
     * The server delete runs first, so if it throws, the local car entry stays in place.
     */
    suspend fun removeCar(carId: Long) {
        remoteDataSource.deleteCar(carId)
        localDataSource.removeCar(carId)
    }

    suspend fun removeCarRequest(carId: Long) {
        remoteDataSource.deleteCarRequest(carId)
        localDataSource.clearCarRequest(carId)
    }
}
