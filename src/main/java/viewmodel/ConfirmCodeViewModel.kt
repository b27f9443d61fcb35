/*
 * Sends the phone number, country code, typed code and device culture to the verification call,
 * then hands the returned device id, VIP id and token to the sync view model to sign in. Progress
 * goes out on a single LiveData: Loading when the call starts, Success once login returns, and
 * failures through the exception handler bound to the same LiveData.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.DeviceStateSync
import app.core.SyncViewModel
import app.requests.VerifyAuthorizationCodeRequest
import app.resource.Resource
import app.viewmodel.BaseViewModel
import kotlinx.coroutines.launch
import parking.api.RestApi
import parking.api.unwrap

/**
 * View model of the code confirmation screen: verifies the SMS code and signs the user in.
 */
class ConfirmCodeViewModel(
    private val authService: RestApi.LogOutService,
    private val syncViewModel: SyncViewModel,
    private val deviceStateSync: DeviceStateSync
) : BaseViewModel() {

    /**
     * Set only from the main thread: directly in confirmCode and inside viewModelScope, which runs
     * on the main dispatcher.
     */
    private val confirmation = MutableLiveData<Resource<Unit>>()

    fun confirmationResult(): LiveData<Resource<Unit>> = confirmation

    /**
     * A wrong code comes back as a failure through handleError, so the screen shows its error.
     */
    fun confirmCode(countryCode: String, phoneNumber: String, code: String) {
        // Set before the launch so the screen shows progress even if the call fails at once.
        confirmation.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(confirmation)) {
            val response = authService.verifyAuthorizationCode(
                VerifyAuthorizationCodeRequest(
                    phoneNumber = phoneNumber,
                    countryCode = countryCode,
                    authorizationCode = code,
                    cultureName = deviceStateSync.getCultureName()
                )
            ).unwrap()
            // Success is posted only after login returns, so the screen never moves on before
            // login has run.
            syncViewModel.login(countryCode, phoneNumber, response.deviceId, response.vipId, response.toToken())
            confirmation.value = Resource.Success(Unit)
        }
    }
}
