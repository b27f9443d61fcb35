package pl.selvario.tez.vipparker.ui.activity.login

import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.prefs.AppPrefs
import app.ui.binding.KeypadBinding
import app.ui.binding.NumericKeypadBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import standin.server.StandInServer
import testsupport.AppTest
import testsupport.binding
import testsupport.texts
import testsupport.typeOnKeypad
import testsupport.tap

class SignInTest : AppTest() {

    /** Types the phone number on the keypad screen and sends it; returns the code screen. */
    private fun sendCode(phone: String): ConfirmCodeActivity {
        val screen = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java))
        val keypad = screen.binding<KeypadBinding>()
        keypad.keyboard.typeOnKeypad(phone)
        keypad.labelText.tap()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = nextStarted()!!
        assertEquals(ConfirmCodeActivity::class.java.name, next.component!!.className)
        return start(next)
    }

    private fun enterCode(screen: ConfirmCodeActivity, code: String) {
        val keypad = screen.binding<NumericKeypadBinding>()
        keypad.numericKeyboard.typeOnKeypad(code)
        keypad.helperView.tap()
    }

    @Test
    fun seededNumberSignsInWithTheSmsCodeAndReachesTheSignedInMenu() {
        val confirm = sendCode("5550100001")
        val code = StandInServer.lastCode("+1", "5550100001")
        enterCode(confirm, code)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val menu = nextStarted()!!
        assertEquals(MainMenuActivity::class.java.name, menu.component!!.className)
        assertEquals(5001L, AppPrefs.vipId)

        val mainMenu = start<MainMenuActivity>(menu)
        idle(3)
        assertTrue(!mainMenu.isFinishing)
        val menuTexts = texts(mainMenu.window.decorView)
        assertTrue(menuTexts.toString(), menuTexts.containsAll(listOf("My cars", "History", "Validations", "Leave a tip")))
    }

    @Test
    fun wrongCodeShowsTheErrorDialog() {
        val confirm = sendCode("5550100001")
        val wrong = StandInServer.lastCode("+1", "5550100001").map { if (it == '9') '0' else it + 1 }.joinToString("")
        enterCode(confirm, wrong)
        idle(2)
        val dialog = confirm.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
        assertNotNull(dialog)
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertEquals(-1L, AppPrefs.vipId)
    }
}
