/*
 * Signs in, opens help from the main menu and checks that the help screen shows all seven entries,
 * each followed by its own text. The menu click only records an intent, so the test checks that
 * the intent names HelpActivity and then starts that activity itself.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.selvario.tez.vipparker.R
import testsupport.AppTest
import testsupport.texts

// A tall screen, so all seven entries are laid out at once.
@Config(qualifiers = "w360dp-h1600dp-xhdpi")
class HelpTest : AppTest() {

    @Test
    fun helpFromTheMainMenuShowsItsSevenEntries() {
        signIn()
        val menu = start<MainMenuActivity>(Intent(app, MainMenuActivity::class.java))
        idle(1)
        shadowOf(menu).clickMenuItem(R.id.action_help)
        val next = nextStarted()!!
        assertEquals(HelpActivity::class.java.name, next.component!!.className)
        val help = start<HelpActivity>(next)
        idle(1)
        val shown = texts(help.window.decorView)
        // The first title belongs to the screen itself; the seven after it are the entries.
        val titles = listOf(
            "Help", "Add your car", "Request your car", "Pick a time", "Follow the status",
            "Leave a tip", "Validations", "Chat with the valet"
        )
        assertTrue(shown.toString(), shown.containsAll(titles))
        // Every entry shows its text under its title.
        val entries = titles.drop(1).map { shown.indexOf(it) }
        // For each entry title, the next visible text must not be another title: with "Add your
        // car" at position 1, position 2 must hold its description.
        assertTrue(shown.toString(), entries.all { shown[it + 1] !in titles })
    }
}
