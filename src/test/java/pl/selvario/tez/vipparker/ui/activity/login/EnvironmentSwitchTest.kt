/*
 * Drives the hidden server switch on the keypad screen and checks that ApiConfig and the header
 * label follow it, and that AppManager.initialize keeps or resets a stored server. Each switch is
 * a logo tap with an empty field, a typed number, then a second logo tap. The test then waits
 * until the hint text is empty. ApiConfig is process-wide state shared by all tests, so the @After
 * method puts the production values back whatever a test left behind.
 */
package pl.selvario.tez.vipparker.ui.activity.login

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.config.ApiConfig
import app.core.AppManager
import app.environment.ApiEnvironment
import app.ui.binding.KeypadBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import testsupport.AppTest
import testsupport.assertTappable
import testsupport.binding
import testsupport.typeOnKeypad

class EnvironmentSwitchTest : AppTest() {

    /**
     * Runs after every test, even a failing one. Without it, a test that ends on STAGE or TEST
     * would send every later test to that server.
     */
    @After
    fun backToProduction() {
        ApiConfig.serverApiUrl = "https://api.service.example/api/"
        ApiConfig.apiKey = "PRODUCTION_API_KEY_PLACEHOLDER"
        ApiConfig.environment = ApiEnvironment.PRODUCTION
    }

    /** A tap on the view, which has only a touch listener: the up event follows only when the down event was taken. */
    private fun View.tap() {
        assertTappable()
        val now = SystemClock.uptimeMillis()
        // The up event follows only if the down event was consumed, as in a real touch stream. A
        // listener that refuses the down never sees the up.
        if (dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))) {
            dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
    }

    /** Shows the hidden footer with the field empty, types the number and taps the logo again. */
    private fun KeypadBinding.switchWith(number: String) {
        logo.tap()
        keyboard.typeOnKeypad(number)
        logo.tap()
        // The switch counts as done once the hint text is empty, and the 2 passed to idleUntil
        // bounds the wait.
        idleUntil(2) { hintText.text.isEmpty() }
    }

    @Test
    fun hiddenSwitchMovesBetweenServersAndTheLabelShowsWhichOne() {
        val keypad = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java)).binding<KeypadBinding>()
        // The label stays hidden on production, so it starts GONE and is GONE again after the
        // switch back at the end.
        assertEquals(View.GONE, keypad.headerText.visibility)

        keypad.switchWith("000000002")
        // Environment and URL are compared as one pair, so a failure message shows both.
        assertEquals(ApiEnvironment.STAGE to "https://stage.service.example/api/", ApiConfig.environment to ApiConfig.serverApiUrl)
        assertEquals("STAGE", keypad.headerText.text.toString())

        keypad.switchWith("000000003")
        assertEquals(ApiEnvironment.TEST to "https://test.service.example/api/", ApiConfig.environment to ApiConfig.serverApiUrl)
        assertEquals("TEST", keypad.headerText.text.toString())

        // The number ending in 1 brings back production: its URL returns and the label is hidden
        // again.
        keypad.switchWith("000000001")
        assertEquals(ApiEnvironment.PRODUCTION to "https://api.service.example/api/", ApiConfig.environment to ApiConfig.serverApiUrl)
        assertEquals(View.GONE, keypad.headerText.visibility)
    }

    @Test
    fun startKeepsASwitchedServerAndResetsAnUnknownOne() {
        val keypad = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java)).binding<KeypadBinding>()
        keypad.switchWith("000000002")
        // AppManager comes from the Koin global context, the same instance the app itself uses.
        val appManager = GlobalContext.get().get<AppManager>()
        // initialize reads the stored server again, and a server chosen through the switch
        // survives it as STAGE.
        appManager.initialize()
        assertEquals(ApiEnvironment.STAGE, ApiConfig.environment)

        // An unknown URL is written straight into the settings preferences. commit makes it stored
        // before initialize reads it, and initialize must then fall back to production.
        app.getSharedPreferences("SettingsPrefKey\$VipParker", Context.MODE_PRIVATE).edit()
            .putString("ServerApiUrlPrefKey\$VipParker", "https://elsewhere.example/api/").commit()
        appManager.initialize()
        assertEquals(ApiEnvironment.PRODUCTION to "https://api.service.example/api/", ApiConfig.environment to ApiConfig.serverApiUrl)
    }
}
