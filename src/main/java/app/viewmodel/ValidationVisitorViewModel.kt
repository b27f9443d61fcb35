/*
 * Validates a visitor's ticket for a location and publishes the outcome through a single
 * Resource<Unit> state. After validateTicket returns, the same number of coupons is subtracted
 * from that account location's balance.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.enums.ErrorCode
import app.model.AccountLocationModel
import data.repository.AccountRepository
import data.repository.ValidationRepository
import kotlinx.coroutines.launch
import app.resource.Resource

class ValidationVisitorViewModel(
    private val accountRepository: AccountRepository,
    private val validationRepository: ValidationRepository
) : BaseViewModel() {

    private val validationResultState = MutableLiveData<Resource<Unit>>()

    /**
     * A null id returns null without calling the repository.
     */
    fun getAccountLocation(locationId: Long?): AccountLocationModel? =
        locationId?.let { accountRepository.getAccountLocation(it) }

    fun validateTicket(carId: Long?, couponCount: Int, locationId: Long?) {
        // If either id is null, Failure(INCORRECT_PARAMETERS) is posted right away. No Loading
        // state is set and no coroutine starts.
        if (carId != null && locationId != null) {
            validationResultState.value = Resource.Loading()
            viewModelScope.launch(exceptionHandler(validationResultState)) {
                try {
                    // The coupons are subtracted only after validateTicket returns. If
                    // validateTicket throws, the balance stays unchanged.
                    validationRepository.validateTicket(carId, couponCount)
                    // Uses the same couponCount that was sent for validation. For example,
                    // validating with 2 coupons lowers the location's balance by 2.
                    accountRepository.subtractCoupons(locationId, couponCount)
                    validationResultState.value = Resource.Success(Unit)
                } catch (throwable: Throwable) {
                    handleError(validationResultState, throwable)
                }
            }
        } else {
            validationResultState.value = Resource.Failure(ErrorCode.INCORRECT_PARAMETERS)
        }
    }

    fun getValidationResultState(): LiveData<Resource<Unit>> = validationResultState
}
