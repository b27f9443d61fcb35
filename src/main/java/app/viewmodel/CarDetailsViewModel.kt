/*
 * Serves a car details screen: it finds one car by vipCarId in the repository's car list, loads
 * that car's detail rows and drivers, and cancels a car request or removes a car. Every operation
 * first sets its LiveData to Loading on the calling thread. It then launches a viewModelScope
 * coroutine that sets Success or passes the caught error to handleError for that same LiveData.
 * Operations that need an id and get null publish Failure instead, with no Loading and no
 * repository call. loadCarDetails is the only method that feeds two LiveData from one repository
 * call.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.R
import app.enums.ErrorCode
import app.model.CarFieldModel
import app.model.CarModel
import app.model.DriverModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CarsRepository
import kotlinx.coroutines.launch

class CarDetailsViewModel(
    private val carsRepository: CarsRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val _carResult = MutableLiveData<Resource<CarModel>>()
    val carResult: LiveData<Resource<CarModel>> get() = _carResult

    private val _carDetailItemsResult = MutableLiveData<Resource<List<CarFieldModel>>>()
    val carDetailItemsResult: LiveData<Resource<List<CarFieldModel>>> get() = _carDetailItemsResult

    private val _driversResult = MutableLiveData<Resource<List<DriverModel>>>()
    val driversResult: LiveData<Resource<List<DriverModel>>> get() = _driversResult

    private val _removeCarResult = MutableLiveData<Resource<Unit>>()
    val removeCarResult: LiveData<Resource<Unit>> get() = _removeCarResult

    private val _removeCarRequestResult = MutableLiveData<Resource<Unit>>()
    val removeCarRequestResult: LiveData<Resource<Unit>> get() = _removeCarRequestResult

    private val _removedDriverIdResult = MutableLiveData<Resource<Long>>()
    val removedDriverIdResult: LiveData<Resource<Long>> get() = _removedDriverIdResult

    private val _carRemovedResult = MutableLiveData<Resource<Unit>>()
    val carRemovedResult: LiveData<Resource<Unit>> get() = _carRemovedResult

    /**
     * Computed on every read rather than stored, so it returns whatever the account repository
     * gives at that moment.
     */
    val accountPhoneNumber: String? get() = accountRepository.getObscuredPhoneNumber()

    fun cancelCarRequest(carId: Long?) {
        if (carId == null) {
            _removeCarRequestResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        _removeCarRequestResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_removeCarRequestResult)) {
            try {
                carsRepository.removeCarRequest(carId)

                _removeCarRequestResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(_removeCarRequestResult, e)
            }
        }
    }

    /**
     * forceRefresh is passed straight to fetchCars, and it defaults to false.
     */
    fun loadCar(vipCarId: Long, forceRefresh: Boolean = false) {
        _carResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_carResult)) {
            try {
                val cars = carsRepository.fetchCars(forceRefresh)
                // Takes the first car whose vipCarId matches. For example, from cars with vipCarId
                // 5 and 7, a request for 7 yields the second. When nothing matches, the result is
                // Failure(RESOURCE_NOT_FOUND) rather than an exception.
                val car = cars.firstOrNull { it.vipCarId == vipCarId }
                if (car == null) {
                    _carResult.value = Resource.Failure(ErrorCode.RESOURCE_NOT_FOUND)
                } else {
                    _carResult.value = Resource.Success(car)
                }
            } catch (e: Throwable) {
                handleError(_carResult, e)
            }
        }
    }

    fun loadCarDetails(carId: Long) {
        _carDetailItemsResult.value = Resource.Loading()
        // Both LiveData are set to Loading together because a single getCarDetails call fills both
        // of them.
        _driversResult.value = Resource.Loading()

        // The coroutine handler is bound only to _carDetailItemsResult, while the catch block
        // below reports to both LiveData.
        viewModelScope.launch(exceptionHandler(_carDetailItemsResult)) {
            try {
                val carDetails = carsRepository.getCarDetails(carId)

                val fields = mutableListOf<CarFieldModel>()

                // The plate number row is always first, with its label taken from string
                // resources. The car's own fields follow in their given order, so three carFields
                // produce four rows.
                val item = CarFieldModel(resources().getString(R.string.plate_number), carDetails.plate)
                fields.add(item)

                carDetails.carFields?.let { fields.addAll(it) }

                _carDetailItemsResult.value = Resource.Success(fields)

                // A null drivers list becomes an empty list, so Success always carries a list.
                _driversResult.value = Resource.Success(carDetails.drivers ?: listOf())
            } catch (e: Throwable) {
                // The same error goes to both LiveData so that neither one stays in Loading after
                // a failure.
                handleError(_carDetailItemsResult, e)
                handleError(_driversResult, e)
            }
        }
    }

    /**
     * Has its own result LiveData, separate from cancelCarRequest, so the two operations do not
     * overwrite each other's state.
     */
    fun removeCar(carId: Long?) {
        if (carId == null) {
            _removeCarResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        _removeCarResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_removeCarResult)) {
            try {
                carsRepository.removeCar(carId)

                _removeCarResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(_removeCarResult, e)
            }
        }
    }
}
