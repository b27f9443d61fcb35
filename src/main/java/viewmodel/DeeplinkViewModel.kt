/*
 * Turns an incoming link into a navigation result on a LiveData that the link screen observes: it
 * reports success with the main-screen event, or failure otherwise.
 */
package viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.enums.ErrorCode
import app.resource.Resource
import app.viewmodel.BaseViewModel

/**
 * View model of the link screen: reads the incoming link, of the form
 * "pl.selvario.tez.vipparker://main", and tells the screen where to go.
 */
class DeeplinkViewModel : BaseViewModel() {

    private val navigation = MutableLiveData<Resource<DeeplinkEvent>>()

    fun getNavigation(): LiveData<Resource<DeeplinkEvent>> = navigation

    /**
     * A link of the app's scheme and the main host opens the main screen; a missing or foreign
     * link is reported as a failure.
     */
    fun handleDeeplink(uri: Uri?) {
        navigation.value = if (uri != null && uri.scheme == SCHEME && uri.host == HOST_MAIN) {
            Resource.Success(DeeplinkEvent.REDIRECT_MAIN_SCREEN)
        } else {
            Resource.Failure(ErrorCode.UNKNOWN)
        }
    }

    companion object {
        /**
         * DeeplinkActivityTest resolves a link with this scheme to DeeplinkActivity.
         */
        const val SCHEME = "pl.selvario.tez.vipparker"
        const val HOST_MAIN = "main"
    }
}
