/*
 * Runs a tip payment screen: it checks the ids and card token, then charges a tip for either a car
 * or a location through the card repository, and can also load a tip summary for a location. Each
 * call sets Loading on a LiveData, starts a coroutine in viewModelScope, and then sets Success or
 * passes any Throwable to handleError. Both payment methods write to the same result LiveData, so
 * an observer cannot tell which method produced a given state. The timestamp is fixed the first
 * time it is read and is then reused by every later payment from this instance.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.AccountLocationModel
import app.model.TipSummary
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class TipPaymentInfoViewModel(
    private val accountRepository: AccountRepository,
    private val creditCardsRepository: CreditCardsRepository
) : BaseViewModel() {

    private val tipSummaryState = MutableLiveData<Resource<TipSummary>>()
    private val paymentResult = MutableLiveData<Resource<Unit>>()
    /**
     * Lazy, so the value is taken on the first payment that passes validation; later calls and
     * retries on the same instance send that same value.
     */
    private val timestamp by lazy { System.currentTimeMillis() }

    fun creditCardTipCarTransaction(
        carId: Long?,
        cardToken: String?,
        cvv: String,
        tipAmount: Int
    ) {
        // A missing car id or card token posts a failure right away and sends no request.
        if (carId == null || cardToken == null) {
            paymentResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        // This uses setValue rather than postValue, so the method has to be called on the main
        // thread.
        paymentResult.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(paymentResult)) {
            try {
                creditCardsRepository.payCarTip(
                    carId,
                    cardToken,
                    cvv,
                    tipAmount,
                    timestamp
                )
                // viewModelScope runs on the main dispatcher, so setting the value directly after
                // the suspend call returns is allowed.
                paymentResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(paymentResult, e)
            }
        }
    }

    fun creditCardTipLocationTransaction(
        locationId: Long?,
        areaId: Long?,
        cardToken: String?,
        cvv: String,
        tipAmount: Int
    ) {
        // All three ids must be present; otherwise the failure is posted and payLocationTip is
        // never called.
        if (locationId == null || areaId == null || cardToken == null) {
            paymentResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        paymentResult.value = Resource.Loading()
        // This follows the same Loading, then Success or handleError sequence as the car payment
        // and writes to the same paymentResult.
        viewModelScope.launch(exceptionHandler(paymentResult)) {
            try {
                creditCardsRepository.payLocationTip(
                    locationId,
                    areaId,
                    cardToken,
                    cvv,
                    tipAmount,
                    timestamp
                )
                paymentResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(paymentResult, e)
            }
        }
    }

    /**
     * This is a direct synchronous lookup that touches no LiveData; the repository's null result
     * is returned unchanged.
     */
    fun getAccountLocation(locationId: Long): AccountLocationModel? {
        return accountRepository.getAccountLocation(locationId)
    }

    fun getTipSummary(
        locationId: Long?,
        tipAmount: Int
    ) {
        // Without a location id no summary is requested; observers get INCORRECT_PARAMETERS
        // instead.
        if (locationId == null) {
            tipSummaryState.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }
        tipSummaryState.value = Resource.Loading()
        // This state is kept separate from paymentResult, so loading a summary does not change the
        // state of a payment.
        viewModelScope.launch(exceptionHandler(tipSummaryState)) {
            try {
                val tipSummary = creditCardsRepository.getTipSummary(
                    locationId,
                    tipAmount
                )
                tipSummaryState.value = Resource.Success(tipSummary)
            } catch (e: Throwable) {
                handleError(tipSummaryState, e)
            }
        }
    }

    /**
     * Exposed as read-only LiveData, so only this class can set the state.
     */
    fun getTipSummaryLiveData(): LiveData<Resource<TipSummary>> = tipSummaryState

    fun getPaymentResultLiveData(): LiveData<Resource<Unit>> = paymentResult
}
