/*
 * Sends a tip receipt by email through CreditCardsRepository. getAccountEmail offers the cached
 * account's email. sendReceipt posts INCORRECT_PARAMETERS for missing input; otherwise it posts
 * Loading, then Success or an error on sendResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.resource.Resource
import data.repository.AccountRepository
import data.repository.CreditCardsRepository
import kotlinx.coroutines.launch

class TipHistoryDetailsViewModel(
    private val creditCardsRepository: CreditCardsRepository,
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val _sendResult = MutableLiveData<Resource<Unit>>()
    val sendResult: MutableLiveData<Resource<Unit>> get() = _sendResult

    fun getAccountEmail(): String? {
        // The result is null when getCachedAccount returns null.
        val account = accountRepository.getCachedAccount()
        return account?.email
    }

    fun sendReceipt(tipId: Int?, email: String?) {
        // isEmpty rejects only "", so an email of spaces passes and reaches sendTipReceipt. Any
        // non-null tipId, including 0, is accepted.
        if (tipId == null || email == null || email.isEmpty()) {
            _sendResult.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
            return
        }

        _sendResult.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(_sendResult)) {
            try {
                creditCardsRepository.sendTipReceipt(tipId, email)
                _sendResult.value = Resource.Success(Unit)
            } catch (e: Throwable) {
                handleError(_sendResult, e)
            }
        }
    }
}
