package pl.selvario.tez.vipparker.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.ui.activity.main.MyCarsActivity
import testsupport.SignedInAppTest
import testsupport.texts

class PushMessagingServiceTest : SignedInAppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(title: String, text: String) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.any {
            it.extras.getString(Notification.EXTRA_TITLE) == title && it.extras.getString(Notification.EXTRA_TEXT) == text
        }

    @Test
    fun dataOrNotificationPayloadShowsANotificationAndTheResumedScreenRefreshes() {
        signIn()
        val cars = start<MyCarsActivity>(Intent(app, MyCarsActivity::class.java))
        idleUntil { texts(cars.window.decorView).any { it.contains("VIP-1002") } }
        val before = texts(cars.window.decorView)
        println("[issue9] cars before: $before")
        server!!.setCarProgressSeconds(60)
        val push = Robolectric.buildService(PushMessagingService::class.java).create().get()

        push.onMessageReceived(RemoteMessage(mapOf("message" to "Your car is on the way", "title" to "Valet")))
        assertTrue(shown("Valet", "Your car is on the way"))
        idleUntil { texts(cars.window.decorView) != before }
        println("[issue9] cars after: ${texts(cars.window.decorView)}")
        assertTrue(texts(cars.window.decorView) != before)

        push.onMessageReceived(RemoteMessage(emptyMap(), null, "Your car is ready"))
        assertTrue(shown("VIP Parker", "Your car is ready"))
    }
}
