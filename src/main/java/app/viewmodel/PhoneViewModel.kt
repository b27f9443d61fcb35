/*
 * Runs the phone screen through two LiveData: login goes Loading, then either Success with a
 * Bundle of the typed values or an error state from the base handler; environmentMessage reports
 * every environment check.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.ApiEndpointSettings
import app.enums.ErrorCode
import app.requests.SendAuthorizationCodeRequest
import app.res.Strings
import app.resource.Resource
import kotlinx.coroutines.launch
import parking.api.RestApi

/**
 * View model of the phone number screen: asks the backend to send the sign-in code by SMS, and
 * holds the hidden switch between the production, stage and test servers.
 */
class PhoneViewModel(
    private val authService: RestApi.LogOutService,
    private val endpointSettings: ApiEndpointSettings
) : BaseViewModel() {

    private val login = MutableLiveData<Resource<Bundle>>()
    private val environmentMessage = MutableLiveData<Resource<Int>>()

    fun loginResult(): LiveData<Resource<Bundle>> = login

    fun environmentMessageResult(): LiveData<Resource<Int>> = environmentMessage

    /**
     * On success the Bundle carries the extras ConfirmCodeActivity reads.
     */
    fun sendCode(countryCode: String, phoneNumber: String) {
        // Set synchronously so progress shows before the request starts; assigning value needs the
        // main thread.
        login.value = Resource.Loading()
        viewModelScope.launch(exceptionHandler(login)) {
            // If this call throws, the Success below never runs and exceptionHandler(login) posts
            // the error instead.
            authService.sendAuthorizationCode(SendAuthorizationCodeRequest(phoneNumber, countryCode))
            login.value = Resource.Success(Bundle().apply {
                putString(EXTRA_COUNTRY_CODE, countryCode)
                putString(EXTRA_PHONE_NUMBER, phoneNumber)
            })
        }
    }

    /**
     * The hidden environment switch: one of the special numbers moves the app to another server
     * and reports the message to show; any other number changes nothing.
     */
    fun switchEnvironmentFor(phoneNumber: String) {
        // Exact match only: "000000002" selects stage, but the same digits with a space or prefix
        // fall to else; each switch runs only on its own match.
        val message = when (phoneNumber) {
            PRODUCTION_NUMBER -> Strings.environmentSwitchedProduction.also { endpointSettings.useProduction() }
            STAGE_NUMBER -> Strings.environmentSwitchedStage.also { endpointSettings.useStage() }
            TEST_NUMBER -> Strings.environmentSwitchedTest.also { endpointSettings.useTest() }
            else -> null
        }
        // A number that matches nothing still posts Failure(UNKNOWN), so the observer hears back
        // after every check.
        environmentMessage.value = if (message != null) Resource.Success(message) else Resource.Failure(ErrorCode.UNKNOWN)
    }

    companion object {
        const val PRODUCTION_NUMBER = "000000001"
        const val STAGE_NUMBER = "000000002"
        const val TEST_NUMBER = "000000003"

        /**
         * The \$ escape puts a literal dollar sign in the key.
         */
        private const val EXTRA_COUNTRY_CODE = "CountryCode\$ConfirmCodeActivity"
        private const val EXTRA_PHONE_NUMBER = "PhoneNumber\$ConfirmCodeActivity"
    }
}
