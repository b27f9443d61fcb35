package app.remote.datasource

import app.core.DeviceStateSync
import app.core.StatefulComponent
import app.remote.model.AreaDto
import app.remote.model.CarDetailsDto
import app.remote.model.CarDto
import app.requests.AddCarDriverRequest
import app.requests.AddCarRequestRequest
import app.exception.ApiException
import parking.api.RestApi
import parking.api.unwrap

/**
 * Each method throws ApiException when networkManager is disabled, before touching restApi or the
 * culture name.
 */
class CarsRemoteDataSource(
    private val restApi: RestApi,
    private val networkManager: StatefulComponent,
    private val deviceStateSync: DeviceStateSync,
) {
    suspend fun addCarDriver(
        carId: Long,
        phone: String,
        phoneCountryCode: String,
        firstName: String?,
        lastName: String?,
    ): Long {
        if (!networkManager.isEnabled()) throw ApiException()
        // The returned Long comes from unwrap on the response. Name fields may be null and are
        // passed as given.
        return restApi.addCarDriver(
            carId,
            AddCarDriverRequest(
                phone,
                phoneCountryCode,
                firstName,
                lastName,
            )
        ).unwrap()
    }

    suspend fun addCarRequest(
        id: Long,
        areaId: Long?,
        requestTime: String?,
    ) {
        if (!networkManager.isEnabled()) throw ApiException()
        // Any value from this call is discarded, so only a thrown exception reaches the caller.
        restApi.addCarRequest(
            id,
            AddCarRequestRequest(
                areaId,
                requestTime
            )
        )
    }


    suspend fun getAreas(
        carId: Long,
        parkingId: Long,
    ): List<AreaDto> {
        if (!networkManager.isEnabled()) throw ApiException()
        return restApi.getCarRequestAreas(
            carId,
            parkingId
        ).unwrap()
    }

    suspend fun getCarDetails(
        id: Long,
    ): CarDetailsDto {
        if (!networkManager.isEnabled()) throw ApiException()
        // Details and the car list are requested in the current culture, whose name is read again
        // on every call.
        return restApi.getCar(
            deviceStateSync.getCultureName(),
            id,
        ).unwrap()
    }

    suspend fun getCars(): List<CarDto> {
        if (!networkManager.isEnabled()) throw ApiException()
        return restApi.getCars(
            deviceStateSync.getCultureName(),
        ).unwrap()
    }

    suspend fun deleteCarRequest(id: Long) {
        if (!networkManager.isEnabled()) throw ApiException()
        restApi.deleteCarRequest(id)
    }

    suspend fun deleteCar(id: Long) {
        if (!networkManager.isEnabled()) throw ApiException()
        restApi.deleteCar(id)
    }
}
