/*
 * Walks the chain of activities the app opens at launch. Each loop starts the pending intent,
 * waits for the activity to start another one, then prints and screenshots the screen before
 * taking the next started intent. The walk stops when a screen starts nothing more, or after ten
 * screens.
 */
package pl.selvario.tez.vipparker

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTest
import testsupport.screenshot
import testsupport.texts

/**
 * The start command (see README): with the backend stand-in running, launches the manifest's
 * launcher activity in Robolectric, lets it run, follows every screen it opens, prints each with
 * its visible texts and writes a screenshot of each to target/screens/. Not part of the suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher : AppTest() {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var index = 0
        // The cap of ten screens keeps two screens that open each other from looping forever.
        while (intent != null && index < 10) {
            val activity = start<Activity>(intent)
            idleUntil(5) { shadowOf(app).peekNextStartedActivity() != null }
            index++
            val root = activity.window.decorView
            println("== screen $index: ${activity.javaClass.simpleName}")
            texts(root).forEach { println("   $it") }
            // The index is zero-padded, so screen 3 showing WelcomeActivity is saved as
            // 03-WelcomeActivity and the files sort in the order they were visited.
            val name = "%02d-%s".format(index, activity.javaClass.simpleName)
            screenshot(root, name)
            println("   screenshot: target/screens/$name.png")
            intent = nextStarted()
        }
    }
}
