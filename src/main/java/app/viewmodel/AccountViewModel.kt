package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.SyncViewModel
import app.date.logError
import app.enums.ErrorCode
import app.model.AccountLocationModel
import app.model.AccountModel
import app.model.CreditCardModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import data.repository.LocationsRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import pl.selvario.tez.vipparker.model.exception.InvalidResponseException

class AccountViewModel(private val creditCardsRepository: CreditCardsRepository,
                       private val accountManager: SyncViewModel,
                       private val accountRepository: AccountRepository,
                       private val locationsRepository: LocationsRepository) : BaseViewModel() {

    /**
     * Each operation publishes into its own state holder and always follows the same order:
     * Loading is set synchronously before any work, then Success or an error through handleError,
     * so observers of one action never see another action's results.
     */
    private val accountState = MutableLiveData<Resource<AccountModel>>()
    private val emailState = MutableLiveData<Resource<Unit>>()
    private val addLocationState = MutableLiveData<Resource<AccountLocationModel>>()
    /**
     * Declared var rather than val because resetLocationSettingsState swaps in a fresh instance,
     * unlike every other state holder here.
     */
    private var locationSettingsState = MutableLiveData<Resource<Unit>>()
    private val removeLocationState = MutableLiveData<Resource<Long>>()
    private val creditCardsState = MutableLiveData<Resource<List<CreditCardModel>>>()
    private val removeCardState = MutableLiveData<Resource<String>>()

    /**
     * Replaces the LiveData instead of clearing its value, so observers attached to the old
     * instance stop receiving updates; callers must call getLocationSettingsState again and
     * re-observe after a reset.
     */
    fun resetLocationSettingsState() {
        locationSettingsState = MutableLiveData()
    }

    fun getCreditCardsState(): LiveData<Resource<List<CreditCardModel>>> = creditCardsState

    /**
     * The refresh flag is passed unchanged to both repository fetches.
     */
    fun loadAccount(refresh: Boolean = false) {
        accountState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(accountState)) {
            try {
                // Both fetches start concurrently as children of the launched coroutine, so the
                // total wait is roughly the slower of the two rather than their sum.
                val accountDataRequest = async { accountRepository.fetchAccount(refresh) }
                val accountLocationsRequest = async { locationsRepository.fetchLocations(refresh) }

                val requests = listOf(accountDataRequest, accountLocationsRequest)
                // Waits for both requests; if either throws, awaitAll rethrows that failure and
                // the catch below reports it, so Success is published only when account and
                // locations both loaded.
                requests.awaitAll()

                // Only the account data is published; the locations result is not read here and is
                // left to the repository, whose getAccountLocations serves it afterwards.
                val data = accountDataRequest.await()
                accountState.value = Resource.Success(data)
            } catch (e: Throwable) {
                handleError(accountState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    /**
     * Returns the current repository value synchronously without fetching, so it reflects whatever
     * the last loadAccount brought in.
     */
    fun getAccountLocations(): List<AccountLocationModel> = accountRepository.getAccountLocations()

    fun loadCreditCards() {
        creditCardsState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(creditCardsState)) {
            try {
                val cards = creditCardsRepository.fetchCreditCards()
                creditCardsState.value = Resource.Success(cards)
            } catch (e: Throwable) {
                handleError(creditCardsState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    /**
     * Answers from the account repository's current data without any network call.
     */
    fun hasValidationLocation() : Boolean = accountRepository.hasActiveLocation()

    fun logout() {
        accountManager.logOut()
    }

    fun removeAccountLocation(locationId: Long) {
        // Success carries the removed id back so the UI can tell which location to drop from its
        // list.
        removeLocationState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(removeLocationState)) {
            try {
                accountRepository.removeAccountLocation(locationId)
                removeLocationState.value = Resource.Success(locationId)
            } catch (e: Throwable) {
                handleError(removeLocationState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    fun removeCreditCard(cardToken: String?) {
        removeCardState.value = Resource.Loading()
        // A null token is rejected before any coroutine starts; observers see Loading immediately
        // followed by a Failure with INCORRECT_PARAMETERS.
        if (cardToken == null) {
            removeCardState.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        viewModelScope.launch(exceptionHandler(removeCardState)) {
            try {
                creditCardsRepository.deleteCreditCard(cardToken)
                // The token is echoed back in Success so the UI can identify which card was
                // deleted.
                removeCardState.value = Resource.Success(cardToken)
            } catch (e: Throwable) {
                handleError(removeCardState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    fun getRemoveCardState(): LiveData<Resource<String>> = removeCardState

    fun getRemoveLocationState(): LiveData<Resource<Long>> = removeLocationState

    fun updateEmail(email: String) {
        emailState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(emailState)) {
            try {
                accountRepository.updateEmail(email)
                emailState.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(emailState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    fun getEmailState(): LiveData<Resource<Unit>> = emailState

    fun getAccountState(): LiveData<Resource<AccountModel>> = accountState

    fun addAccountLocation(locationId: Long) {
        addLocationState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(addLocationState)) {
            try {
                accountRepository.addAccountLocation(locationId)
                // After adding, the location is read back from the repository; if it cannot be
                // found, the thrown InvalidResponseException goes through the same error path as a
                // failed request.
                val accountLocation = accountRepository.getAccountLocation(locationId) ?: throw InvalidResponseException()
                addLocationState.value = Resource.Success(accountLocation)
            } catch (e: Throwable) {
                handleError(addLocationState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    fun getAddLocationState(): LiveData<Resource<AccountLocationModel>> = addLocationState

    fun changeAccountLocationSettings(locationId: Long, enabled: Boolean) {
        locationSettingsState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(locationSettingsState)) {
            try {
                // Success carries no payload, so callers must already know which location and flag
                // they changed.
                accountRepository.updateAccountLocation(locationId, enabled)
                locationSettingsState.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(locationSettingsState, e)
                this@AccountViewModel.logError()
            }
        }
    }

    fun getLocationSettingsState(): LiveData<Resource<Unit>> = locationSettingsState
}
