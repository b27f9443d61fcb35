/*
 * Loads and exposes three separately observed states for the validation screen: active account
 * locations, a ticket looked up for validation, and the user's credit cards. Each load method
 * first posts Loading, then runs its repository calls in a viewModelScope coroutine and posts
 * Success, a Failure or whatever handleError produces. The reset methods replace the
 * MutableLiveData object instead of clearing its value, so a caller must fetch the state again
 * through its getter after a reset to observe later results.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.enums.IdentifierType
import app.model.AccountLocationModel
import app.model.CreditCardModel
import app.model.TicketModel
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import data.repository.LocationsRepository
import data.repository.ValidationRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.resource.Resource

class ValidationViewModel(
    private val accountRepository: AccountRepository,
    private val locationsRepository: LocationsRepository,
    private val validationRepository: ValidationRepository,
    private val creditCardsRepository: CreditCardsRepository
) : BaseViewModel() {

    private val accountLocationsState = MutableLiveData<Resource<List<AccountLocationModel>>>()
    private var ticketState = MutableLiveData<Resource<TicketModel>>()
    private var creditCardsState = MutableLiveData<Resource<List<CreditCardModel>>>()

    /**
     * Yields false when no account is cached, as well as when the flag is false.
     */
    fun isCreditCardBlacklisted() = accountRepository.getCachedAccount()?.isCreditCardBlacklisted ?: false

    fun getTicketState(): LiveData<Resource<TicketModel>> = ticketState
    fun getAccountLocationsState(): LiveData<Resource<List<AccountLocationModel>>> = accountLocationsState
    fun resetCreditCardsState() {
        // Any LiveData handed out earlier keeps its last value and receives nothing from later
        // loads.
        creditCardsState = MutableLiveData()
    }

    fun resetTicketState() {
        ticketState = MutableLiveData()
    }
    fun getCreditCardsState(): LiveData<Resource<List<CreditCardModel>>> = creditCardsState


    /**
     * Without forceReload nothing is fetched and no Loading is posted; Success is set at once from
     * whatever the account repository already holds.
     */
    fun loadAccountLocations(forceReload: Boolean = false) {
        if (forceReload) {
            accountLocationsState.value = Resource.Loading()
            viewModelScope.launch(exceptionHandler(accountLocationsState)) {
                try {
                    // The account and location fetches run concurrently; awaitAll rethrows the
                    // first failure, which lands in the catch below.
                    listOf(
                        async {
                            accountRepository.fetchAccount(forceRefresh = true)
                        },
                        async {
                            locationsRepository.fetchLocations(forceRefresh = true)
                        }
                    ).awaitAll()
                    // Read only after both refreshes finish, so the list is built from the freshly
                    // fetched account and locations.
                    accountLocationsState.value =
                        Resource.Success(accountRepository.getActiveAccountLocations())
                } catch (throwable: Throwable) {
                    handleError(accountLocationsState, throwable)
                }
            }
        } else {
            accountLocationsState.value =
                Resource.Success(accountRepository.getActiveAccountLocations())
        }
    }

    fun loadCreditCards() {
        creditCardsState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(creditCardsState)) {
            try {
                val creditCards = creditCardsRepository.fetchCreditCards()
                creditCardsState.value = Resource.Success(creditCards)
            } catch (throwable: Throwable) {
                handleError(creditCardsState, throwable)
            }
        }
    }

    fun loadTicketToValidate(searchQuery: String, searchType: IdentifierType) {
        ticketState.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(ticketState)) {
            try {
                val ticket = validationRepository.getTicketToValidate(searchQuery, searchType)
                // Runs after the ticket lookup because it needs the ticket's locationId.
                val location = locationsRepository.fetchLocation(ticket.locationId)
                // A null location counts the same as a disabled flag, so both lead to
                // RESIDENTIAL_VALIDATIONS_DISABLED.
                if (location?.isResidentialValidationsEnabled == true) {
                    ticketState.value = Resource.Success(ticket)
                } else {
                    ticketState.value = Resource.Failure(ErrorCode.RESIDENTIAL_VALIDATIONS_DISABLED)
                }
            } catch (throwable: Throwable) {
                handleError(ticketState, throwable)
            }
        }
    }

}
