/*
 * Exchanges a card number and expiry month and year for a token from the credit cards repository.
 * It publishes the outcome through addCreditCardResult: Loading is set right away on the calling
 * thread, then Success with the token. Any error thrown inside the coroutine goes to handleError
 * with the same LiveData.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class AddCreditCardViewModel(
    private val creditCardsRepository: CreditCardsRepository
) : BaseViewModel() {

    private val _addCreditCardResult = MutableLiveData<Resource<String>>()
    val addCreditCardResult: LiveData<Resource<String>> get() = _addCreditCardResult

    fun addCreditCard(creditCardNumber: String, month: Int, year: Int) {
        _addCreditCardResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_addCreditCardResult)) {
            try {
                val token = creditCardsRepository.getCardToken(creditCardNumber, month, year)

                _addCreditCardResult.value = Resource.Success(token)
            } catch (e: Throwable) {
                handleError(_addCreditCardResult, e)
            }
        }
    }
}
