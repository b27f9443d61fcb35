/*
 * Handles Firebase Cloud Messaging callbacks. New registration tokens go to FcmTokenManager, and
 * incoming messages are logged and turned into a shown notification through NotificationHelper. A
 * data payload with a message key takes precedence, and the notification payload is used only when
 * that key is missing. AppManager is told about every received message, whether or not a
 * notification was shown.
 */
package pl.selvario.tez.vipparker.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.core.AppManager
import app.core.FcmTokenManager
import app.core.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.date.simpleName

class PushMessagingService : FirebaseMessagingService(), KoinComponent {

    private val fcmTokenManager: FcmTokenManager by inject()
    private val notificationHelper: NotificationHelper by inject()
    private val appManager: AppManager by inject()

    override fun onNewToken(token: String) {
        Log.d(simpleName(), "onNewToken")
        fcmTokenManager.saveToken(token)
    }



    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(simpleName(), "Push Message FROM: ${remoteMessage.from}")
        Log.d(simpleName(), "Push Message DATA: ${remoteMessage.data}")
        Log.d(simpleName(), "Push Message NOTIFICATION: title - ${remoteMessage.notification?.title}, body - ${remoteMessage.notification?.body}")

        // For example, data {message: "Hi"} with no title still builds a notification, with a null
        // title.
        remoteMessage.data["message"]?.let {
            Log.d(simpleName(), "Showing notification using DATA payload: ${remoteMessage.data}")
            val title = remoteMessage.data["title"]
            val notification = notificationHelper.buildNotification(it, title)
            with(notificationHelper) { notification.showNotification() }
        }  ?: run {
            remoteMessage.notification?.let {
                Log.d(simpleName(), "Trying to show notification using NOTIFICATION payload:  title - ${it.title}, body - ${it.body}")
                with(notificationHelper) {
                    // buildFromMessage may return null, and then nothing is shown.
                    it.buildFromMessage()?.let { notification -> notification.showNotification() }
                }
            }
        }

        appManager.onPushMessageReceived()
    }

    companion object
}
