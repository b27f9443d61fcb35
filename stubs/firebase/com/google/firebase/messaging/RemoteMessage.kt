// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging), which cannot be used
// here. Built from a Bundle like the real one: "gcm.notification.title"/"gcm.notification.body"
// make the notification payload, "from" the sender, every other key is data.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    constructor(data: Map<String, String>, title: String? = null, body: String? = null) : this(
        Bundle().apply {
            data.forEach { (key, value) -> putString(key, value) }
            title?.let { putString(KEY_TITLE, it) }
            body?.let { putString(KEY_BODY, it) }
        }
    )

    val from: String?
        get() = bundle.getString(KEY_FROM)

    /**
     * Keys under gcm. other than the notification ones, and google. keys, stay in this stub's
     * data; Firebase's RemoteMessage leaves out every gcm. and google. key.
     */
    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith(NOTIFICATION_PREFIX) && it != KEY_FROM }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val notification: Notification?
        get() = if (bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_BODY)) {
            Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY))
        } else {
            null
        }

    class Notification(val title: String?, val body: String?)

    companion object {
        private const val NOTIFICATION_PREFIX = "gcm.notification."
        const val KEY_TITLE = "gcm.notification.title"
        const val KEY_BODY = "gcm.notification.body"
        const val KEY_FROM = "from"
    }
}
