/*
 * Fetches the saved credit cards into a LiveData of Resource states and reads account location
 * details from AccountRepository on request. getCreditCards posts Loading. A viewModelScope
 * coroutine then posts the fetched list as Success or passes the failure to handleError with the
 * same LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.model.AccountLocationModel
import app.model.CreditCardModel
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class ChooseTipViewModel(private val accountRepository: AccountRepository,
                         private val creditCardsRepository: CreditCardsRepository)
    : BaseViewModel() {

    private var creditCards = MutableLiveData<Resource<List<CreditCardModel>>>()

    fun getCreditCardsLiveData(): LiveData<Resource<List<CreditCardModel>>> = creditCards

    /**
     * Runs directly on the caller's thread with no Resource wrapping, and a null from the
     * repository is returned unchanged.
     */
    fun getAccountLocation(locationId: Long): AccountLocationModel? = accountRepository.getAccountLocation(locationId)

    fun getCreditCards() {
        creditCards.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(creditCards)) {

            try {
                val creditCards = creditCardsRepository.fetchCreditCards()
                this@ChooseTipViewModel.creditCards.value = Resource.Success(creditCards)
            } catch (throwable: Throwable) {
                handleError(this@ChooseTipViewModel.creditCards, throwable)
            }
        }
    }
}
