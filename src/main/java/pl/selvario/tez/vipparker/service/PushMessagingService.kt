package pl.selvario.tez.vipparker.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.core.AppManager
import app.core.FcmTokenManager
import app.core.NotificationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import util.tag

class PushMessagingService : FirebaseMessagingService(), KoinComponent {

    private val tokenRepository: FcmTokenManager by inject()
    private val notificationHelper: NotificationHelper by inject()
    private val syncManager: AppManager by inject()

    override fun onNewToken(token: String) {
        Log.d(tag, "onNewToken")
        tokenRepository.saveToken(token)
    }



    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(tag, "Push Message FROM: ${remoteMessage.from}")
        Log.d(tag, "Push Message DATA: ${remoteMessage.data}")
        Log.d(tag, "Push Message NOTIFICATION: title - ${remoteMessage.notification?.title}, body - ${remoteMessage.notification?.body}")

        // A data payload with a "message" key takes precedence. The notification payload is used
        // only when that key is absent, and nothing is shown if buildFromMessage returns null.
        remoteMessage.data["message"]?.let {
            Log.d(tag, "Showing notification using DATA payload: ${remoteMessage.data}")
            val title = remoteMessage.data["title"]
            val notification = notificationHelper.buildNotification(it, title)
            notificationHelper.showNotification(notification)
        }  ?: run {
            remoteMessage.notification?.let {
                Log.d(tag, "Trying to show notification using NOTIFICATION payload:  title - ${it.title}, body - ${it.body}")
                notificationHelper.buildFromMessage(it)?.let { notification ->
                    notificationHelper.showNotification(notification)
                }
            }
        }

        // Runs for every received message, whether or not a notification was shown.
        syncManager.onPushMessageReceived()
    }

    companion object
}
