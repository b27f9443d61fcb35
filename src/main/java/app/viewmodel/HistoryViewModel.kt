/*
 * Loads the account's history list and attaches location details to the entries that refer to a
 * location before publishing it. getHistory posts Loading. A viewModelScope coroutine then fetches
 * the list, fills in each validation or tip entry, and posts Success or passes the failure to
 * handleError.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.model.HistoryItem
import app.model.TipHistoryModel
import app.model.ValidationHistoryModel
import data.repository.AccountRepository
import kotlinx.coroutines.launch

class HistoryViewModel(private val repository: AccountRepository) : BaseViewModel() {

    private val history = MutableLiveData<Resource<List<HistoryItem>>>()

    fun getHistoryLiveData(): LiveData<Resource<List<HistoryItem>>> = history

    fun getHistory() {
        history.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(history)) {

            try {
                val historyList = repository.getHistory()

                // Validation and tip entries are changed in place to carry their account location.
                // Other item types pass through unchanged.
                historyList.forEach { historyItem ->
                    when (historyItem) {
                        is ValidationHistoryModel -> {
                            historyItem.accountLocationModel = repository.getAccountLocation(historyItem.locationId)
                        }
                        is TipHistoryModel -> {
                            // Tip entries need toLong for the lookup. The lookup returns a
                            // nullable model, so an unknown location leaves null in the entry.
                            historyItem.accountLocationModel = repository.getAccountLocation(historyItem.locationId.toLong())
                        }
                    }
                }

                // Observers receive the list only after every lookup has finished. An exception
                // from any lookup discards the whole list and goes to handleError.
                history.value = Resource.Success(historyList)
            } catch (throwable: Throwable) {
                handleError(history, throwable)
            }
        }
    }
}
