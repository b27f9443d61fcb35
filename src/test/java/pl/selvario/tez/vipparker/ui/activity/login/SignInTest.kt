/*
 * Signs in end to end on the phone-number and code screens against StandInServer. sendCode types a
 * number, taps the label, checks that ConfirmCodeActivity was launched and starts it by hand.
 * enterCode types a code and taps the helper view. Tests read the real SMS code back from
 * StandInServer, then check which activity starts next and the vip id kept in AppPrefs, taking
 * screenshots along the way. NATIVE graphics mode makes those screenshots render the actual
 * drawing.
 */
package pl.selvario.tez.vipparker.ui.activity.login

import android.content.Intent
import android.graphics.Rect
import android.widget.EditText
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import standin.server.StandInServer
import testsupport.AppTest
import testsupport.binding
import testsupport.clickable
import testsupport.findText
import testsupport.screenshot
import testsupport.texts
import testsupport.typeOnKeypad
import testsupport.tap

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SignInTest : AppTest() {

    /** Types the phone number on the keypad screen and sends it; returns the code screen. */
    private fun sendCode(phone: String): ConfirmCodeActivity {
        val screen = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java))
        val keypad = screen.binding<KeypadBinding>()
        keypad.keyboard.typeOnKeypad(phone)
        screenshot(screen.window.decorView, "signin-phone")
        keypad.labelText.tap()
        // Robolectric records a started activity instead of running it, so the test polls until
        // one is recorded and then starts it itself.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = nextStarted()!!
        assertEquals(ConfirmCodeActivity::class.java.name, next.component!!.className)
        return start(next)
    }

    private fun enterCode(screen: ConfirmCodeActivity, code: String) {
        val keypad = screen.binding<NumericKeypadBinding>()
        keypad.numericKeyboard.typeOnKeypad(code)
        screenshot(screen.window.decorView, "signin-code")
        keypad.helperView.tap()
    }

    @Test
    fun seededNumberSignsInWithTheSmsCodeAndReachesTheSignedInMenu() {
        val confirm = sendCode("2015550101")
        // The code is the last one the server sent for this country code and number, so no fixed
        // code is needed.
        val code = StandInServer.lastCode("+1", "2015550101")
        enterCode(confirm, code)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val menu = nextStarted()!!
        assertEquals(MainMenuActivity::class.java.name, menu.component!!.className)
        // AppPrefs must now hold 5001, the vip id expected for this number.
        assertEquals(5001L, AppPrefs.vipId)

        val mainMenu = start<MainMenuActivity>(menu)
        // A few idle rounds let the menu finish loading, and it must not have finished itself
        // after them.
        idle(3)
        assertTrue(!mainMenu.isFinishing)
        val menuTexts = texts(mainMenu.window.decorView)
        assertTrue(menuTexts.toString(), menuTexts.containsAll(listOf("My cars", "History", "Validations", "Leave a tip")))
        screenshot(mainMenu.window.decorView, "signin-menu")
    }

    /** Isle of Man is not in the country list: the default country is shown, and its numbers are taken. */
    @Config(qualifiers = "+en-rIM")
    @Test
    fun unlistedLocaleCountryTakesNumbersOfTheCountryShown() {
        // sendCode asserts that the code screen starts. Passing therefore means the default
        // country's dialing code accepted this number.
        sendCode("2015550101")
    }

    @Test
    fun countryChosenOnTheCountryLabelSignsInAPolishNumber() {
        val screen = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java))
        val keypad = screen.binding<KeypadBinding>()
        // The label that shows the country lies on the field that opens the search.
        val field = Rect().also { keypad.titleText.getGlobalVisibleRect(it) }
        assertTrue(field.contains(Rect().also { keypad.subtitleText.getGlobalVisibleRect(it) }))
        keypad.titleText.tap()
        // The request is kept so the search's result can be fed back with receiveResult, because
        // Robolectric does not pass results between activities by itself.
        val request = shadowOf(screen).peekNextStartedActivityForResult().intent
        val search = start<SearchActivity>(nextStarted()!!)
        // Typing into the floating search view's text field filters the country list, and the test
        // waits until the Poland row appears.
        search.findViewById<EditText>(com.arlib.floatingsearchview.R.id.search_bar_text)!!.setText("Pola")
        idleUntil { findText(search.window.decorView, "Poland (+48)") != null }
        clickable(findText(search.window.decorView, "Poland (+48)")!!).tap()
        // Hands the search screen's result code and data to the phone screen, which then shows the
        // chosen country in its label.
        shadowOf(screen).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        assertEquals("Poland (+48)", keypad.subtitleText.text.toString())
        keypad.keyboard.typeOnKeypad("600100200")
        keypad.labelText.tap()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The code is looked up under +48 and the local number, as the Polish number is sent under
        // that country code.
        enterCode(start(nextStarted()!!), StandInServer.lastCode("+48", "600100200"))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The Polish number signs in to a different account, vip id 5003.
        assertEquals(5003L, AppPrefs.vipId)
    }

    @Test
    fun wrongCodeShowsTheErrorDialog() {
        val confirm = sendCode("2015550101")
        // Every digit is shifted by one, with 9 wrapping to 0, so no digit matches: "4829" becomes
        // "5930".
        val wrong = StandInServer.lastCode("+1", "2015550101").map { if (it == '9') '0' else it + 1 }.joinToString("")
        enterCode(confirm, wrong)
        idle(2)
        val dialog = confirm.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
        assertNotNull(dialog)
        screenshot(dialog!!.dialog!!.window!!.decorView, "signin-error")
        // A wrong code starts no activity and leaves AppPrefs.vipId at -1, so no sign-in is
        // stored.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        assertEquals(-1L, AppPrefs.vipId)
    }
}
