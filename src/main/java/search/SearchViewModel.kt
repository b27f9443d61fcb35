/*
 * Searches the country list for entries that match a query and publishes Loading, Success or
 * Failure through LiveData. Each search disposes the previous query, filters on a computation
 * thread and delivers the result on the main thread. Cancelling, or clearing the view model,
 * disposes the query and posts a CANCELLED failure.
 */
package search

import suggestion.SuggestionItem
import app.enums.ErrorCode
import app.viewmodel.BaseViewModel
import app.resource.Resource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

internal class SearchViewModel : BaseViewModel() {

    private val results = MutableLiveData<Resource<List<SuggestionItem>>>()

    private var disposable: Disposable? = null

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
        disposable?.dispose()

        val onSuccess = { locationList: List<SuggestionItem> ->
            results.postValue(Resource.Success(locationList))
        }

        val onError = { _: Throwable? ->
            results.postValue(Resource.Failure(ErrorCode.UNKNOWN))
        }

        disposable = Observable.create<List<SuggestionItem>>({
            filterLocations(searchQuery, it)
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSuccess(it) }, { onError(it) })
    }


    fun getResults(): LiveData<Resource<List<SuggestionItem>>> = results
}

/**
 * Matches against the same label the suggestion shows, the name followed by "(+code)". So a query
 * of digits finds countries by their dialing code as well as by name. Both sides are lower-cased
 * with Locale.ROOT.
 */
private fun filterLocations(searchQuery: String, subscriber: ObservableEmitter<List<SuggestionItem>>) {
    val result = mutableListOf<SuggestionItem>()
    val filtered = mutableListOf<app.phone.Country>()
    val locale = Locale.ROOT
    for (country in app.phone.Country.countries) {
        if ("${country.countryName} (+${country.countryCode})".toLowerCase(locale).contains(searchQuery.toLowerCase(locale))) {
            filtered.add(country)
            continue
        }
    }

    for (country in filtered) {
        // Each suggestion pairs country.country with the displayed label, and suggestions keep the
        // order of Country.countries.
        result.add(SuggestionItem(country.country, "${country.countryName} (+${country.countryCode})"))
    }
    subscriber.onNext(result)
    subscriber.onComplete()

}
