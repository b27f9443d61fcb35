/*
 * Checks whether a location offers tipping. fetchAreas loads the location's areas in
 * viewModelScope and posts the location paired with its areas, or TIPPING_UNAVAILABLE_ON_LOCATION.
 * getTipAccountLocations reads AccountRepository directly, with no LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.AccountLocationModel
import app.model.LocationAreaModel
import app.model.LocationModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.LocationsRepository
import kotlinx.coroutines.launch

class TipLocationViewModel(
    private val accountRepository: AccountRepository,
    private val locationsRepository: LocationsRepository
) : BaseViewModel() {

    private var _areasResult = MutableLiveData<Resource<Pair<LocationModel, List<LocationAreaModel>>>>()
    val areasResult: LiveData<Resource<Pair<LocationModel, List<LocationAreaModel>>>> get() = _areasResult

    fun fetchAreas(location: LocationModel) {
        _areasResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_areasResult)) {
            try {
                val areas = locationsRepository.fetchAreas(location.locationId)

                // any is false for an empty list. So a location with no areas fails the same way
                // as one whose areas are all inactive.
                if (areas.any { it.isActive }) {
                    // The pair carries the whole list, inactive areas included, not only the
                    // active ones.
                    _areasResult.value = Resource.Success(Pair(location, areas))

                } else {
                    _areasResult.value = Resource.Failure(ErrorCode.TIPPING_UNAVAILABLE_ON_LOCATION)
                }

            } catch (e: Throwable) {
                handleError(_areasResult, e)
            }
        }
    }

    fun getTipAccountLocations(): List<AccountLocationModel> = accountRepository.getTipAccountLocations()
}
