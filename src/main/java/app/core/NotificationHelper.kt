/*
 * Builds and posts system notifications on two channels. The first is a default-importance channel
 * for message notifications. The second is a no-importance channel for an ongoing service
 * notification. Each channel is created and registered with NotificationManager only when a
 * builder first needs it. Incoming messages go through buildFromMessage, then buildNotification,
 * then showNotification, which posts under a random id.
 */
package app.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.R
import com.google.firebase.messaging.RemoteMessage
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity

class NotificationHelper(
    private val context: Context
) : ScopedComponent() {

    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * lazy delays channel creation until first use and registers each channel with
     * NotificationManager at most once per instance.
     */
    private val defaultChannel: Lazy<NotificationChannel> = lazy { createDefaultChannel() }
    private val serviceChannel: Lazy<NotificationChannel> = lazy { createServiceChannel() }

    private fun createDefaultChannel(): NotificationChannel {
        val channel = NotificationChannel(
            "vip_parker_channel_01",
            context.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setDescription(context.getString(R.string.notification_channel_description))
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    private fun createServiceChannel(): NotificationChannel {
        // Shares its display name with the default channel but has its own id and description.
        val channel = NotificationChannel(
            "vip_parker_channel_02",
            context.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_NONE
        )
        channel.setDescription(context.getString(R.string.service_channel_description))
        notificationManager.createNotificationChannel(channel)
        return channel
    }

    private fun getDefaultChannel(): NotificationChannel = defaultChannel.value
    private fun getServiceChannel(): NotificationChannel = serviceChannel.value

    fun buildServiceNotification(): Notification {
        val text = context.getString(R.string.service_notification_text)
        // The notification is ongoing, so the user cannot swipe it away.
        return NotificationCompat.Builder(context, getServiceChannel().id)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(text)
            .setTicker(text)
            .setOngoing(true)
            .setPriority(-2)
            .build()
    }

    /**
     * This is a member extension, so callers need a NotificationHelper in scope, for example
     * with(helper) { message.notification?.buildFromMessage() }.
     */
    fun RemoteMessage.Notification.buildFromMessage(): Notification? {
        // A blank or missing title only drops the title, and buildNotification() then uses the
        // default title.
        val title = title?.takeIf { !it.isBlank() }
        val body = body?.takeIf { !it.isBlank() }
        // If the body is null or blank, no notification is built.
        return if (body != null) buildNotification(body, title) else null
    }

    fun buildNotification(content: String, title: String?): Notification {
        val resolvedTitle = title ?: context.getString(R.string.default_notification_title)

        val intent = Intent(context, MainMenuActivity::class.java).apply {
            // Tapping the notification clears the existing task and starts MainMenuActivity as its
            // new root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 and FLAG_UPDATE_CURRENT make every notification share and refresh one
        // PendingIntent. FLAG_IMMUTABLE sets the mutability that recent Android versions require.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(context, getDefaultChannel().id)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(resolvedTitle)
            .setTicker(resolvedTitle)
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setPriority(0)
            .setAutoCancel(true)
            .build()
    }

    /**
     * This member extension posts the notification. Posting with an id that is already shown
     * replaces that notification.
     */
    fun Notification.showNotification(notificationId: Int = randomNotificationId()) {
        notificationManager.notify(notificationId, this)
    }

    /**
     * The range is inclusive, so ids fall between 0 and 500, both ends included.
     */
    private fun randomNotificationId(): Int =
        IntRange(0, 500).random()
}
