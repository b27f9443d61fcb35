/*
 * Gives a screen a plain synchronous lookup of an account location, run on the caller's thread
 * with no LiveData or coroutine.
 */
package app.viewmodel

import app.model.AccountLocationModel
import data.repository.AccountRepository

class TipAreaViewModel(
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    /**
     * Returned directly rather than wrapped in Resource, so any exception from the repository
     * reaches the caller.
     */
    fun getAccountLocation(locationId: Long): AccountLocationModel? = accountRepository.getAccountLocation(locationId)
}
