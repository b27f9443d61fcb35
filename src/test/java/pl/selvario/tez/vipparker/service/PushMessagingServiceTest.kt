/*
 * Feeds the push service a data message and then a message with text only, and checks that each
 * one becomes a system notification. The data message must also make the open cars list refresh,
 * which shows when the requested car no longer reads Requested.
 */
package pl.selvario.tez.vipparker.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import pl.selvario.tez.vipparker.ui.activity.main.MyCarsActivity
import app.ui.binding.LottieRefreshBinding
import testsupport.AppTest
import testsupport.binding
import testsupport.texts

class PushMessagingServiceTest : AppTest() {

    private fun shown(title: String, text: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull {
            it.extras.getString(Notification.EXTRA_TITLE) == title && it.extras.getString(Notification.EXTRA_TEXT) == text
        }

    @Test
    fun dataOrNotificationPayloadShowsANotificationAndTheResumedScreenRefreshes() {
        // Taken before sign-in because the car steps forward on a clock measured from the server's
        // start.
        val serverStarted = System.currentTimeMillis()
        signIn()
        val cars = start<MyCarsActivity>(Intent(app, MyCarsActivity::class.java)).binding<LottieRefreshBinding>().list
        idleUntil { texts(cars).contains("Requested") }
        assertTrue(texts(cars).contains("Requested"))
        // The valet brings the requested car meanwhile (a step a second since the server started);
        // only a refresh shows it.
        server!!.setCarProgressSeconds(1)
        // Once more than 1.1 s have passed with 1-second steps, the car has moved past Requested,
        // but the list still shows the old state.
        idleUntil { System.currentTimeMillis() > serverStarted + 1100 }
        val push = Robolectric.buildService(PushMessagingService::class.java).create().get()

        // Data payload with title and message keys.
        push.onMessageReceived(RemoteMessage(mapOf("message" to "Your car is on the way", "title" to "Valet")))
        val notification = shown("Valet", "Your car is on the way")!!
        // Tapping the notification opens the main menu.
        assertEquals(MainMenuActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        idleUntil { !texts(cars).contains("Requested") }
        assertFalse(texts(cars).toString(), texts(cars).contains("Requested"))

        // A message with text and no title must still be shown, under a default title.
        push.onMessageReceived(RemoteMessage(emptyMap(), null, "Your car is ready"))
        assertNotNull(shown("VIP Parker", "Your car is ready"))
    }
}
