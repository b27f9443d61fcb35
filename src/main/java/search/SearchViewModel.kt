package search

import suggestion.SuggestionItem
import app.enums.ErrorCode
import app.viewmodel.BaseViewModel
import app.resource.Resource
import androidx.lifecycle.w_2
import androidx.lifecycle.z_2
import q3.b_2
import java.util.Locale

internal class SearchViewModel : BaseViewModel() {

    private val results = z_2<Resource<List<SuggestionItem>>>()

    private var disposable: b_2? = null

    override fun onCleared() {
        super.onCleared()

        cancelSearch()
    }

    fun cancelSearch() {
        disposable?.dispose()
        // onCleared also goes through here, so observers see CANCELLED when the model is cleared.
        results.l(Resource.Failure(ErrorCode.CANCELLED))
    }

    fun search(searchQuery: String) {
        // Loading is posted before the earlier search is disposed, so observers switch state at
        // once.
        results.l(Resource.Loading())
        disposable?.dispose()

        val onSuccess = { locationList: List<SuggestionItem> ->
            results.l(Resource.Success(locationList))
        }

        val onError = { _: Throwable? ->
            results.l(Resource.Failure(ErrorCode.UNKNOWN))
        }

        disposable = n3.h_2.c<List<SuggestionItem>>({
            filterLocations(searchQuery, it)
        })
                .l(D3.a_2.a())
                .e(p3.a_2.a())
                .i({ onSuccess(it) }, { onError(it) })
    }


    fun getResults(): w_2<Resource<List<SuggestionItem>>> = results
}

private fun filterLocations(searchQuery: String, subscriber: n3.i_2<List<SuggestionItem>>) {
    val result = mutableListOf<SuggestionItem>()
    val filtered = mutableListOf<app.phone.Country>()
    val locale = Locale.ROOT
    for (country in app.phone.Country.factory.countries) {
        // Matches against the displayed "name (+code)" text, so digits of a dial code match too.
        // Locale.ROOT keeps case folding independent of the device; an empty query matches every
        // country.
        if ("${country.countryName} (+${country.dialCode})".toLowerCase(locale).contains(searchQuery.toLowerCase(locale))) {
            filtered.add(country)
            continue
        }
    }

    for (country in filtered) {
        result.add(SuggestionItem(country.isoCode, "${country.countryName} (+${country.dialCode})"))
    }
    // Emits one list, then completes.
    subscriber.c(result)
    subscriber.a()

}
