/*
 * Sends a validation receipt by email and reports its progress through one LiveData. sendReceipt
 * rejects missing arguments, then sets Loading, calls the validation repository inside
 * viewModelScope, and ends with either Success or handleError. getAccountEmail works on its own,
 * reading only the cached account without sending any request.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.AccountModel
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.ValidationRepository
import kotlinx.coroutines.launch

class ValidationHistoryDetailsViewModel(
    private val validationRepository: ValidationRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {
    private val receiptResult = MutableLiveData<Resource<Unit>>()

    fun getAccountEmail(): String? {
        val cachedAccount: AccountModel? = accountRepository.getCachedAccount()
        // This returns null both when no account is cached and when the cached account has no
        // email.
        return if (cachedAccount != null) {
            cachedAccount.email
        } else null
    }

    fun sendReceipt(locationId: Long?, transactionId: Long?, email: String?) {
        if (locationId == null || transactionId == null || email == null) {
            // An invalid call goes straight to Failure and never shows Loading.
            receiptResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        receiptResult.value = Resource.Loading()

        viewModelScope.launch(exceptionHandler(receiptResult)) {
            try {
                // The receipt goes to the given email through sendValidationReceipt; Success is
                // posted only if this call returns without throwing.
                validationRepository.sendValidationReceipt(locationId, transactionId, email)
                receiptResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(receiptResult, e)
            }
        }
    }

    /**
     * This returns the mutable object itself, so callers can write to the receipt state as well as
     * observe it.
     */
    fun getReceiptResultLiveData(): MutableLiveData<Resource<Unit>> = receiptResult
}
