/*
 * Gives a cars screen three LiveData streams: the areas for a car at a location, the cached car
 * list after a fetch, and the outcome of a car request. Each async call sets Loading first, then
 * launches in viewModelScope. It then writes Success, or a failure through handleError, into that
 * same LiveData. Account flags and location lookups are read straight from the repositories'
 * cached data.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.date.simpleName
import app.enums.CarState
import app.enums.ErrorCode
import app.model.AreaModel
import app.model.CarModel
import app.model.LocationModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CarsRepository
import data.repository.LocationsRepository
import kotlinx.coroutines.launch
import java.util.Calendar

class MyCarsViewModel(
    private val accountRepository: AccountRepository,
    private val carsRepository: CarsRepository,
    private val locationsRepository: LocationsRepository
) : BaseViewModel() {

    /**
     * A var so that resetAreas can swap in a new instance. The areasLiveData getter returns
     * whichever instance is current, so observers still attached to an old instance get no further
     * updates.
     */
    private var areas = MutableLiveData<Resource<List<AreaModel>>>()
    private val cars = MutableLiveData<Resource<List<CarModel>>>()
    private val requestState = MutableLiveData<Resource<Unit>>()

    val requestStateLiveData: LiveData<Resource<Unit>>
        get() = requestState

    val areasLiveData: LiveData<Resource<List<AreaModel>>>
        get() = areas

    val carsLiveData: LiveData<Resource<List<CarModel>>>
        get() = cars

    fun resetAreas() {
        // Replaces the LiveData instead of clearing its value, so whoever observes areasLiveData
        // next starts with no value rather than the last result.
        areas = MutableLiveData()
    }

    fun fetchAreas(carId: Long?, locationId: Long?) {
        // Both ids are required. If either is null, the result is INCORRECT_PARAMETERS and the
        // repository is never called.
        if (carId != null && locationId != null) {
            areas.value = Resource.Loading()
            viewModelScope.launch(exceptionHandler(areas)) {
                try {
                    val data = carsRepository.getAreas(carId, locationId)
                    areas.value = Resource.Success(data)
                } catch (throwable: Throwable) {
                    handleError(areas, throwable)
                    simpleName(this@MyCarsViewModel).error(throwable) { "Unable to fetch areas" }
                }
            }
        } else {
            areas.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
        }
    }

    fun fetchCars(refresh: Boolean = false) {
        // Set on the calling thread before launch, so observers see Loading before any repository
        // work begins.
        cars.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(cars)) {
            try {
                // The fetch fills the repository cache. The list posted on the next line is read
                // back from getCachedCars, not returned by this call.
                carsRepository.fetchCars(refresh)
                cars.value = Resource.Success(carsRepository.getCachedCars())
            } catch (throwable: Throwable) {
                handleError(cars, throwable)
                simpleName(this@MyCarsViewModel).error(throwable) { "Unable to fetch cars" }
            }
        }
    }

    fun getLocation(locationId: Long): LocationModel? {
        return locationsRepository.getCachedLocation(locationId)
    }

    fun isCarRequestBlacklisted(): Boolean {
        val account = accountRepository.getCachedAccount()
        // With no cached account the answer is false, so the car request is treated as not
        // blacklisted.
        return if (account != null) {
            account.isCarRequestBlacklisted
        } else false
    }

    fun hasRequestStatus(locationId: Long, requestStatus: CarState): Boolean {
        return accountRepository.hasRequestStatus(locationId, requestStatus)
    }

    fun isCreditCardBlacklisted(): Boolean {
        val account = accountRepository.getCachedAccount()
        // As in isCarRequestBlacklisted, a missing cached account counts as not blacklisted.
        return if (account != null) {
            account.isCreditCardBlacklisted
        } else false
    }

    fun requestCar(carId: Long?, areaId: Long?, date: Calendar? = null) {
        // Only carId is required; areaId and date pass through as given, null included.
        if (carId == null) {
            requestState.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        requestState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(requestState)) {
            try {
                carsRepository.addCarRequest(carId, areaId, date)
                // Success carries Unit, so observers learn only that the request went through.
                requestState.value = Resource.Success(Unit)
            } catch (throwable: Throwable) {
                handleError(requestState, throwable)
                simpleName(this@MyCarsViewModel).error(throwable) { "Unable to submit car request" }
            }
        }
    }
}
