package testsupport

import app.config.ApiConfig
import app.core.SyncViewModel
import app.resource.Resource
import app.viewmodel.PhoneViewModel
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.koin.core.context.GlobalContext
import standin.server.StandInServer
import viewmodel.ConfirmCodeViewModel

/**
 * Tests of the background jobs (issue 9): starts WorkManager in every test, signs in through the
 * sign-in view models without the screens, and reads what the stand-in holds for this device.
 */
abstract class Issue9AppTest : AppTest() {

    protected val koin get() = GlobalContext.get()

    /**
     * AppInitializer starts each component once per process, so AppTest's start of WorkManager
     * takes effect only in the first test of a run: start it here as its initializer does.
     */
    @Before
    fun startWorkManager() {
        // A device on a working network: from API 26 WorkManager's CONNECTED constraint also
        // asks for a validated network, which Robolectric's default network isn't.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        }
    }

    /** Signs in with the stand-in's SMS code and waits for the first sync chain to finish. */
    protected fun signIn(countryCode: String = "+1", phoneNumber: String = "5550100001") {
        val phone = koin.get<PhoneViewModel>()
        phone.sendCode(countryCode, phoneNumber)
        idleUntil { phone.loginResult().value is Resource.Success }
        val confirm = koin.get<ConfirmCodeViewModel>()
        confirm.confirmCode(countryCode, phoneNumber, StandInServer.lastCode(countryCode, phoneNumber))
        idleUntil { confirm.confirmationResult().value is Resource.Success }
        idleUntil { koin.get<SyncViewModel>().isSynchronized }
    }

    /** The device state the stand-in holds for the current session. */
    protected fun deviceState(): Map<String, String?>? = server!!.deviceState(ApiConfig.accessToken)

    /** Lets the next test's AppTest start WorkManager again, as AppInitializer keeps it otherwise. */
    @After
    fun forgetWorkManager() {
        val initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication())
        val started = AppInitializer::class.java.getDeclaredField("mInitialized").apply { isAccessible = true }.get(initializer)
        (started as MutableMap<*, *>).remove(WorkManagerInitializer::class.java)
    }
}
