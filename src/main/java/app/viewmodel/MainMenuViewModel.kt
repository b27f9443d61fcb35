package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.SyncViewModel
import app.date.simpleName
import app.enums.ErrorCode
import app.model.AccountLocationModel
import app.model.LocationAreaModel
import app.model.LocationModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.LocationsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * View model of the main menu: location areas and the availability of tips and validations.
 */
class MainMenuViewModel(
    private val accountManager: SyncViewModel,
    private val accountRepository: AccountRepository,
    private val locationsRepository: LocationsRepository
) : BaseViewModel() {

    private val validationsEnabled = MutableLiveData<Resource<Boolean>>()
    private val tipsEnabled = MutableLiveData<Resource<Boolean>>()
    /**
     * The location is kept alongside its areas so observers know which location the list belongs
     * to.
     */
    private var areas = MutableLiveData<Resource<Pair<LocationModel, List<LocationAreaModel>>>>()

    val areasState: LiveData<Resource<Pair<LocationModel, List<LocationAreaModel>>>>
        get() = areas

    val validationsEnabledState: LiveData<Resource<Boolean>>
        get() = validationsEnabled

    val tipsEnabledState: LiveData<Resource<Boolean>>
        get() = tipsEnabled

    /**
     * Removes the current account.
     */
    fun removeAccount() {
        accountManager.removeAccount()
    }

    fun fetchAreas(location: LocationModel) {
        // Loading is set before the coroutine starts, so observers see it even when the fetch
        // fails at once.
        areas.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(areas)) {
            try {
                val data = locationsRepository.fetchAreas(location.locationId)
                // An empty list, or one with no active area, is reported as
                // TIPPING_UNAVAILABLE_ON_LOCATION rather than as an empty success.
                if (data.any { it.isActive }) {
                    // The whole list is published, inactive areas included.
                    areas.value = Resource.Success(Pair(location, data))
                } else {
                    areas.value =
                        Resource.Failure(ErrorCode.TIPPING_UNAVAILABLE_ON_LOCATION)
                }
            } catch (throwable: Throwable) {
                // The failure is both pushed to observers and logged.
                handleError(areas, throwable)
                simpleName(this@MainMenuViewModel).error(throwable) { "Unable to fetch areas" }
            }
        }
    }

    fun getTipAccountLocations(): List<AccountLocationModel> {
        return accountRepository.getTipAccountLocations()
    }

    fun isCreditCardBlacklisted(): Boolean {
        val account = accountRepository.getCachedAccount()
        return if (account != null) {
            account.isCreditCardBlacklisted
        } else false
    }

    /**
     * Tells whether the tip feature is enabled or not.
     */
    fun updateTipEnabled() {
        tipsEnabled.value = Resource.Loading()
        // When already synchronized the value is set at once and no coroutine is launched.
        if (accountManager.isSynchronized) {
            tipsEnabled.value = Resource.Success(accountRepository.getTipAccountLocations().isNotEmpty())
        } else {
            viewModelScope.launch(exceptionHandler(tipsEnabled)) {
                // Collect the synchronization state until it succeeds
                accountManager.state
                    .transformWhile { state ->
                        emit(state)
                        // transformWhile emits before testing, so the Success state also reaches
                        // the collector before collection stops; it also stops once the coroutine
                        // is no longer active.
                        state !is Resource.Success<*> && currentCoroutineContext().isActive
                    }
                    .collect(TipStateCollector(this))
                // Runs whenever collection ends, including when the state flow completes without a
                // Success. Tips count as enabled when at least one account location offers them.
                tipsEnabled.value = Resource.Success(accountRepository.getTipAccountLocations().isNotEmpty())
            }
        }
    }

    fun isSignedIn(): Boolean {
        return accountManager.hasAccount
    }

    /**
     * Tells whether the validation feature is enabled or not.
     */
    fun updateValidationsEnabled() {
        validationsEnabled.value = Resource.Loading()
        if (accountManager.isSynchronized) {
            // Same shape as updateTipEnabled, but the result comes from hasActiveLocation.
            validationsEnabled.value = Resource.Success(accountRepository.hasActiveLocation())
        } else {
            viewModelScope.launch(exceptionHandler(validationsEnabled)) {
                // Collect the synchronization state until it succeeds
                accountManager.state
                    .transformWhile { state ->
                        emit(state)
                        state !is Resource.Success<*> && currentCoroutineContext().isActive
                    }
                    .collect(ValidationStateCollector(this))
                validationsEnabled.value = Resource.Success(accountRepository.hasActiveLocation())
            }
        }
    }

    /**
     * Simple log collector to log whether the state has changed or not.
     */
    class ValidationStateCollector(private val scope: CoroutineScope) : FlowCollector<Resource<Unit>> {
        /**
         * Only logs each state. The LiveData is set once, after collection ends, not per state.
         */
        override suspend fun emit(value: Resource<Unit>) {
            simpleName(scope).debug { "Synchronization state changed for validations: $value" }
        }
    }

    /**
     * Simple log collector to log whether the state has changed or not.
     */
    class TipStateCollector(private val scope: CoroutineScope)  : FlowCollector<Resource<Unit>> {
        override suspend fun emit(value: Resource<Unit>) {
            simpleName(scope).debug { "Synchronization state changed for tips: $value" }
        }
    }
}
