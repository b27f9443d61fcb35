/*
 * Loads credit cards into cardsResult. getCreditCards posts Loading, fetches the list from
 * CreditCardsRepository in viewModelScope, then posts Success with that list or hands a thrown
 * error to handleError.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.CreditCardModel
import app.resource.Resource
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class TipCreditCardViewModel(
    private val creditCardsRepository: CreditCardsRepository
) : BaseViewModel() {

    private var _cardsResult = MutableLiveData<Resource<List<CreditCardModel>>>()
    val cardsResult: LiveData<Resource<List<CreditCardModel>>> get() = _cardsResult

    fun getCreditCards() {
        // This is set before the coroutine launches, so an observer sees Loading before any
        // result.
        _cardsResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(_cardsResult)) {
            try {
                val cards = creditCardsRepository.fetchCreditCards()
                _cardsResult.value = Resource.Success(cards)
            } catch (e: Throwable) {
                handleError(_cardsResult, e)
            }
        }
    }
}
