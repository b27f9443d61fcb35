package testsupport

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.core.SyncViewModel
import app.resource.Resource
import app.viewmodel.PhoneViewModel
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.server.StandInServer
import viewmodel.ConfirmCodeViewModel

/**
 * Base of the tests of a signed-in driver's screens (issue 6): the sign-in through the app's own
 * view models, and the parts of a device's state that Robolectric leaves out.
 */
abstract class SignedInAppTest : AppTest() {

    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun deviceState() {
        // AppInitializer keeps the components it started for the whole JVM, so AppTest's call
        // starts WorkManager only in the first test of a run; later tests start it here.
        if (WorkManagerImpl.getInstance() == null) WorkManager.initialize(app, Configuration.Builder().build())
        // A device's network is validated once it reaches the internet; WorkManager's CONNECTED
        // constraint waits for that (API 26+), and Robolectric's network never gets it.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Signs the seeded driver in through the sign-in view models and waits for the account sync. */
    protected fun signIn(countryCode: String = "+1", phone: String = "5550100001") {
        val koin = GlobalContext.get()
        val phoneViewModel = koin.get<PhoneViewModel>()
        phoneViewModel.sendCode(countryCode, phone)
        idleUntil { phoneViewModel.loginResult().value is Resource.Success }
        koin.get<ConfirmCodeViewModel>().confirmCode(countryCode, phone, StandInServer.lastCode(countryCode, phone))
        val sync = koin.get<SyncViewModel>()
        idleUntil(20) { sync.isSynchronized }
        assertTrue("account sync", sync.isSynchronized)
    }
}
