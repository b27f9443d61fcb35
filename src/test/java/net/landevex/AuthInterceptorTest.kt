/*
 * Drives token refresh end to end against the test server. It signs in with short-lived access
 * tokens, waits until they expire, then makes an authenticated call through the push service's
 * new-token path. With a long refresh lifetime the call goes through under a new access token.
 * With a refresh lifetime equal to the access lifetime, the forced log-out dialog appears, a sync
 * error dialog can appear beside it, and tapping OK finishes the screen and clears the token and
 * the VIP id.
 */
package net.landevex

import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.config.ApiConfig
import app.core.SyncViewModel
import app.prefs.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import pl.selvario.tez.vipparker.service.PushMessagingService
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import testsupport.AppTest
import testsupport.findText
import testsupport.tap

class AuthInterceptorTest : AppTest() {

    /** Signs in with tokens of the given lifetimes and waits until the access token has expired. */
    private fun signInAndExpire(accessSeconds: Long, refreshSeconds: Long) {
        server!!.setTokenLifetimes(accessSeconds, refreshSeconds)
        signIn()
        val signedIn = System.currentTimeMillis()
        // The condition turns true 200 ms past the access lifetime measured from sign-in; for a
        // 2-second token that is 2,200 ms after signIn returns.
        idleUntil(accessSeconds + 2) { System.currentTimeMillis() > signedIn + accessSeconds * 1000 + 200 }
    }

    /** A call with the expired token: the device state the push service sends. */
    private fun sendDeviceState(token: String) =
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken(token)

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        signInAndExpire(2, 3600)
        val expired = ApiConfig.accessToken
        sendDeviceState("push-token-2")
        // The server only records the new push token if the call, retried after the refresh,
        // succeeded.
        idleUntil { deviceState()?.get("pushNotificationToken") == "push-token-2" }
        assertNotEquals(expired, ApiConfig.accessToken)
        assertEquals("push-token-2", deviceState()?.get("pushNotificationToken"))
    }

    @Test
    fun refusedRefreshShowsTheForcedLogOutDialogAndEndsTheSession() {
        // The refresh token expires together with the access token, so the refresh cannot succeed
        // either.
        signInAndExpire(3, 3)
        val menu = start<MainMenuActivity>(Intent(RuntimeEnvironment.getApplication(), MainMenuActivity::class.java))
        sendDeviceState("push-token-3")
        fun dialog() = menu.supportFragmentManager.findFragmentByTag("ForceLogOutDialogTag") as DialogFragment?
        idleUntil { dialog()?.dialog?.isShowing == true }
        // A sync failure while the dialog is up is shown beside it, not in its place.
        server!!.stop()
        // With the server stopped, this sync fails, which must raise the progress error dialog
        // while the log-out dialog is still showing.
        koin.get<SyncViewModel>().synchronize(force = true)
        idleUntil { menu.supportFragmentManager.findFragmentByTag("ProgressErrorDialogTag") != null }
        idle(1)
        assertTrue(dialog()?.dialog?.isShowing == true)
        // Dismissing the log-out dialog ends the session: the menu finishes, the access token
        // becomes empty and vipId goes back to -1.
        findText(dialog()!!.dialog!!.window!!.decorView, "OK")!!.tap()
        idle(1)
        assertTrue(menu.isFinishing)
        assertEquals("", ApiConfig.accessToken)
        assertEquals(-1L, AppPrefs.vipId)
    }
}
