/*
 * Searches cached locations, leaving out those already linked to the cached account, and publishes
 * the outcome as a Resource through LiveData. Each search posts Loading, disposes the previous
 * query and builds the location cache on first use. It then filters on a computation thread and
 * posts Success or Failure from the main thread. Cancelling, or clearing the view model, disposes
 * the running query and posts a CANCELLED failure.
 */
package search

import app.enums.ErrorCode
import app.model.LocationModel
import app.viewmodel.BaseViewModel
import data.repository.AccountRepository
import data.repository.LocationsRepository
import suggestion.LocationSuggestion
import app.resource.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

class LocationSearchViewModel(private val accountRepository: AccountRepository,
                              private val locationRepository: LocationsRepository) : BaseViewModel() {


    private val results = MutableLiveData<Resource<List<LocationSuggestion>>>()
    private var disposable: Disposable? = null

    /**
     * Built by the first search and reused by all later ones. It stays null when the repository
     * has no cached locations, and then the next search tries to build it again.
     */
    private var cachedLocations: MutableList<LocationModel>? = null

    override fun onCleared() {
        super.onCleared()

        cancelSearch()
    }

    fun cancelSearch() {
        disposable?.dispose()
        results.postValue(Resource.Failure(ErrorCode.CANCELLED))
    }

    fun search(searchQuery: String) {

        results.postValue(Resource.Loading())
        // Disposing the earlier subscription stops a slower, older query from posting its results
        // after this one.
        disposable?.dispose()

        //cache locations if not already cached, filter account locations
        if (cachedLocations == null) {
            // When the account has no locations, every cached location is kept. Otherwise a
            // location is dropped if any account location has the same locationId.
            cachedLocations = accountRepository.getCachedAccount()?.accountLocations.let {
                (if (it.isNullOrEmpty()) {
                    locationRepository.getCachedLocations()
                } else {
                    locationRepository.getCachedLocations()?.filterNot { location ->
                        it.any { accountLocation ->
                            accountLocation.locationId == location.locationId
                        }
                    }
                })?.toMutableList()
            }
        }

        val onSuccess = { locationList: List<LocationSuggestion> ->
            results.postValue(Resource.Success(locationList))
        }

        val onError = { _: Throwable? ->
            results.postValue(Resource.Failure(ErrorCode.UNKNOWN))
        }

        disposable = Observable.create<List<LocationSuggestion>>({
            filterLocations(searchQuery, it)
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
    }


    fun getResults(): LiveData<Resource<List<LocationSuggestion>>> = results

    /**
     * A location is kept if its name, or failing that its address, contains the query; both sides
     * are lower-cased with Locale.ROOT. An empty query matches every location that has a name or
     * an address. A null cache emits an empty list.
     */
    private fun filterLocations(searchQuery: String, subscriber: ObservableEmitter<List<LocationSuggestion>>) {
        val result = mutableListOf<LocationSuggestion>()
        val filtered = mutableListOf<LocationModel>()
        cachedLocations?.let {
            val locale = Locale.ROOT
            for (location in it) {
                if (location.name?.toLowerCase(locale)?.contains(searchQuery.toLowerCase(locale)) == true) {
                    filtered.add(location)
                    continue
                }
                if (location.address?.toLowerCase(locale)?.contains(searchQuery.toLowerCase(locale)) == true) {
                    filtered.add(location)
                    continue
                }
            }

            for (location in filtered) {
                result.add(LocationSuggestion(location.locationId, location.logo.orEmpty(), location.name.orEmpty(), location.address.orEmpty()))
            }
        }
        subscriber.onNext(result)
        subscriber.onComplete()
    }
}
