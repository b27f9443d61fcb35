package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.DriverModel
import app.resource.Resource
import data.repository.CarsRepository
import kotlinx.coroutines.launch

class AddDriverViewModel(
    private val carsRepository: CarsRepository
) : BaseViewModel() {

    private val _addCarDriverResult = MutableLiveData<Resource<DriverModel>>()
    val addCarDriverResult: LiveData<Resource<DriverModel>> get() = _addCarDriverResult

    fun addCarDriver(carId: Long?, firstName: String?,
                     lastName: String?, countryCode: String?, mobilePhone: String?) {

        // Only a negative carId is rejected, so 0 is accepted. firstName and lastName may be
        // null and are passed on unchanged.
        if (carId == null || carId < 0 || countryCode == null || mobilePhone == null) {
            // Failure is posted without a Loading state first, and no request is made.
            _addCarDriverResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        _addCarDriverResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_addCarDriverResult)) {
            try {
                val driverId = carsRepository.addCarDriver(carId, mobilePhone, countryCode,
                    firstName.orEmpty(), lastName.orEmpty())

                // The model is built from the caller's inputs plus the id returned by addCarDriver.
                // The last flag is always false here.
                val driverModel = DriverModel(driverId, mobilePhone, countryCode, firstName,
                    lastName, false)
                _addCarDriverResult.value = Resource.Success(driverModel)
            } catch (e: Throwable) {
                handleError(_addCarDriverResult, e)
            }
        }
    }
}
