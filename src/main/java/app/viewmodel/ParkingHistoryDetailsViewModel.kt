/*
 * Sends a parking receipt to an email address. getAccountEmail reads the email of the cached
 * account. sendReceipt checks its inputs, posts Loading on sendResult, then calls
 * ParkingRepository in viewModelScope and posts the outcome.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.ParkingRepository
import kotlinx.coroutines.launch

class ParkingHistoryDetailsViewModel(
    private val parkingRepository: ParkingRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val _sendResult = MutableLiveData<Resource<Unit>>()
    val sendResult: MutableLiveData<Resource<Unit>> get() = _sendResult

    fun getAccountEmail(): String? {
        val account = accountRepository.getCachedAccount()
        return account?.email
    }

    fun sendReceipt(carId: Long?, email: String) {
        // isBlank also rejects whitespace-only text such as "  ". Rejected input makes no request.
        if (carId == null || email.isBlank()) {
            _sendResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        _sendResult.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(_sendResult)) {
            try {
                parkingRepository.sendParkingReceipt(carId, email)
                // Success is posted only after sendParkingReceipt returns. A thrown error skips it
                // and goes to handleError with the same LiveData.
                _sendResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(_sendResult, e)
            }
        }
    }
}
