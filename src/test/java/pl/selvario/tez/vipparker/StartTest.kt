/*
 * Checks start-up. Every Koin definition must build, and a signed-out launch must go from the
 * welcome screen to the main menu, then to phone-number entry with its keypad visible.
 */
package pl.selvario.tez.vipparker

import android.view.View
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import pl.selvario.tez.vipparker.ui.activity.login.PhoneNumberActivity
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import pl.selvario.tez.vipparker.ui.activity.welcome.WelcomeActivity
import testsupport.AppTest
import kotlin.coroutines.EmptyCoroutineContext

class StartTest : AppTest() {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    @Test
    fun everyDefinitionOfTheKoinGraphResolves() {
        val koin = GlobalContext.get()
        // A definition registered under several types appears under several keys, so distinct
        // builds each one only once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        // Guards against an empty or half-loaded graph, which would let the loop below pass
        // without checking anything.
        assertTrue(definitions.size > 40)
        definitions.forEach { definition ->
            val params = if (definition.primaryType == CoroutineScope::class) parametersOf(EmptyCoroutineContext) else null
            // Any definition that fails to build throws here and fails the test.
            koin.get<Any>(definition.primaryType, definition.qualifier) { params ?: parametersOf() }
        }
    }

    @Test
    fun signedOutStartGoesFromSplashThroughMainMenuToPhoneNumber() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)

        start<WelcomeActivity>(launch)
        idleUntil { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val menu = nextStarted()!!
        assertEquals(MainMenuActivity::class.java.name, menu.component!!.className)

        val mainMenu = start<MainMenuActivity>(menu)
        // When signed out, the main menu finishes at once and forwards to phone-number entry.
        assertTrue(mainMenu.isFinishing)
        val phone = nextStarted()!!
        assertEquals(PhoneNumberActivity::class.java.name, phone.component!!.className)

        val phoneScreen = start<PhoneNumberActivity>(phone)
        val keypad = phoneScreen.findViewById<View>(res.ViewIds.keyboardId)
        assertEquals(View.VISIBLE, keypad!!.visibility)
    }
}
