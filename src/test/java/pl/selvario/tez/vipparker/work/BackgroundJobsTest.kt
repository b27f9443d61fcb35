/*
 * Checks the push token path and the sign-in sync without the UI. A new token from the messaging
 * service is saved to AppPrefs and then reported to the server with the device state. The token
 * manager only fetches a token once the com.google.android.gms package is installed. The server's
 * copy is read through deviceState() and polled, since the report is sent in the background.
 */
package pl.selvario.tez.vipparker.work

import android.content.pm.PackageInfo
import android.os.Build
import app.core.FcmTokenManager
import app.prefs.AppPrefs
import data.repository.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.service.PushMessagingService
import testsupport.AppTest

class BackgroundJobsTest : AppTest() {

    @Test
    fun newPushTokenIsSentWithTheDeviceState() {
        signIn()
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken("push-token-1")
        assertEquals("push-token-1", AppPrefs.firebaseToken)
        // The token reaches the server only after it is saved locally, so the test waits for the
        // server's copy.
        idleUntil { deviceState()?.get("pushNotificationToken") == "push-token-1" }
        // The map must match exactly: no other fields may be reported.
        assertEquals(
            mapOf("cultureName" to "en_US", "appVersion" to "4.2.0", "osVersion" to Build.VERSION.RELEASE, "pushNotificationToken" to "push-token-1"),
            deviceState()
        )
    }

    @Test
    fun tokenIsFetchedOnlyWithPlayServicesInstalled() {
        signIn()
        val tokens = koin.get<FcmTokenManager>()
        tokens.refreshToken()
        idle(1)
        // Without that package installed, the refresh leaves the token empty.
        assertEquals("", AppPrefs.firebaseToken)

        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        tokens.refreshToken()
        idleUntil { AppPrefs.firebaseToken.isNotBlank() }
        val fetched = AppPrefs.firebaseToken
        assertTrue(fetched.isNotBlank())
        idleUntil { deviceState()?.get("pushNotificationToken") == fetched }
        assertEquals(fetched, deviceState()?.get("pushNotificationToken"))
    }

    @Test
    fun syncChainLeavesTheFetchedAccountLoaded() {
        signIn()
        val accounts = koin.get<AccountRepository>()
        // signIn() has already waited for the sync, so the cached account is read without any
        // further idling.
        assertTrue(accounts.hasAccount())
        assertEquals("2015550101", accounts.getCachedAccount()?.phoneNumber)
    }
}
