/*
 * Checks that the app link resolves to the link screen, and that the screen then shows the splash
 * content, opens the main menu and finishes itself.
 */
package pl.selvario.tez.vipparker.ui.activity.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.binding.ActivityWelcomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import testsupport.AppTest
import testsupport.binding

class DeeplinkActivityTest : AppTest() {

    @Test
    fun mainLinkPlaysTheSplashAndOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        // BROWSABLE is added so that the intent matches an intent filter that accepts links from
        // outside the app.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("pl.selvario.tez.vipparker://main")).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(DeeplinkActivity::class.java.name, target.name)

        // The class is set explicitly to the resolved activity so that exactly that activity
        // starts.
        val screen = start<DeeplinkActivity>(link.setClassName(app, target.name))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The main screen opens when the splash animation ends; past 30% it showed the content.
        assertEquals(View.VISIBLE, screen.binding<ActivityWelcomeBinding>().contentView.visibility)
        assertEquals(MainMenuActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
