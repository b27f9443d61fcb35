package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.PaymentSummary
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class PaymentInfoViewModel(
    private val creditCardsRepository: CreditCardsRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val paymentSummaryResult = MutableLiveData<Resource<PaymentSummary>>()
    private val _transactionResult = MutableLiveData<Resource<Unit>>()
    /**
     * Lazy, so the first transaction fixes this value, and every later buyCoupons call from this
     * view model reuses the same timestamp.
     */
    private val timestamp by lazy { System.currentTimeMillis() }

    val transactionResult: LiveData<Resource<Unit>>
        get() = _transactionResult

    fun creditCardTransaction(
        locationId: Long?,
        cardToken: String?,
        cvv: String,
        couponCount: Int
    ) {
        // Only a null locationId or cardToken fails early. cvv and couponCount are passed
        // through unchecked.
        if (locationId == null || cardToken == null) {
            _transactionResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        _transactionResult.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(_transactionResult)) {
            try {
                creditCardsRepository.buyCoupons(locationId, cardToken, cvv, couponCount, timestamp)

                // Runs only after buyCoupons returns. If buyCoupons throws, no coupons are added
                // locally and Success is never posted.
                accountRepository.addCoupons(locationId, couponCount)

                _transactionResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(_transactionResult, e)
            }
        }
    }

    /**
     * Each call overwrites the previous state observed through paymentSummary.
     */
    fun getPaymentSummary(locationId: Long?, couponCount: Int) {
        if (locationId == null) {
            paymentSummaryResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        paymentSummaryResult.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(paymentSummaryResult)) {
            try {
                val info = creditCardsRepository.getPaymentSummary(locationId, couponCount)
                paymentSummaryResult.value = Resource.Success(info)
            } catch (e: Throwable) {
                handleError(paymentSummaryResult, e)
            }
        }
    }

    val paymentSummary: LiveData<Resource<PaymentSummary>>
        get() = paymentSummaryResult
}
