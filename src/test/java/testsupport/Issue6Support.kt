package testsupport

import app.core.SyncViewModel
import app.resource.Resource
import app.viewmodel.PhoneViewModel
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import viewmodel.ConfirmCodeViewModel

/**
 * Base of the tests of a signed-in driver's screens (issue 6): the sign-in through the app's own
 * view models.
 */
abstract class SignedInAppTest : AppTest() {

    protected val app get() = RuntimeEnvironment.getApplication()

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
