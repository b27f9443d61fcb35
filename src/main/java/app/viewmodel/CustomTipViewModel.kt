/*
 * Loads credit cards the same way as the tip-choice model and checks a typed tip amount against
 * the bounds of a CustomTipModel. Validation runs synchronously and reports through an
 * InputListener instead of LiveData. It sends either an error code with the violated bound, or the
 * parsed value when it fits.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.resource.Resource
import app.enums.ErrorCode
import app.model.AccountLocationModel
import app.model.CreditCardModel
import app.model.CustomTipModel
import app.ui.util.stripGroupingSeparators
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch
import listeners.InputListener

class CustomTipViewModel(private val accountRepository: AccountRepository,
                         private val creditCardsRepository: CreditCardsRepository)
    : BaseViewModel() {

    private var creditCards = MutableLiveData<Resource<List<CreditCardModel>>>()

    fun getCreditCardsLiveData(): LiveData<Resource<List<CreditCardModel>>> = creditCards

    fun getAccountLocation(locationId: Long): AccountLocationModel? = accountRepository.getAccountLocation(locationId)

    fun getCreditCards() {
        creditCards.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(creditCards)) {

            try {
                val creditCards = creditCardsRepository.fetchCreditCards()
                this@CustomTipViewModel.creditCards.value = Resource.Success(creditCards)
            } catch (throwable: Throwable) {
                handleError(this@CustomTipViewModel.creditCards, throwable)
            }
        }
    }

    fun validateAmount(prefix: String, amount: String,
                       customTipModel: CustomTipModel?, callback: InputListener) {
        // Without a model there are no bounds to check, so no callback fires at all.
        if (customTipModel == null) return

        try {
            // The prefix and grouping separators are removed before parsing. An empty remainder, a
            // decimal point or a value outside Int range makes parseInt throw, which lands in the
            // catch below.
            val parsedAmount: Int = Integer.parseInt(
                    amount.replace(prefix, "").stripGroupingSeparators())

            // Both bounds are inclusive: with min 1 and max 100, "$0" reports
            // VALIDATION_AMOUNT_MIN with "1", while "$100" goes to onLengthChanged(100).
            when {
                parsedAmount < customTipModel.minAmount ->
                    callback.onInputChanged(ErrorCode.VALIDATION_AMOUNT_MIN,
                            customTipModel.minAmount.toString())
                parsedAmount > customTipModel.maxAmount ->
                    callback.onInputChanged(ErrorCode.VALIDATION_AMOUNT_MAX,
                            customTipModel.maxAmount.toString())
                else -> callback.onLengthChanged(parsedAmount)
            }
        } catch (nfe: NumberFormatException) {
            callback.onInputChanged(ErrorCode.VALIDATION_AMOUNT_INVALID, "")
        }
    }
}
