/*
 * resume and pause must be called in pairs: the receiver is registered in one and removed in the
 * other, so onLogOut fires only between them.
 */
package basecontrol

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * While its activity is resumed, listens for the app's log-out broadcast (sent when the session
 * can't be refreshed) and hands it to the activity.
 */
class LifecycleHelper(private val activity: Activity, private val onLogOut: () -> Unit) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onLogOut()
        }
    }

    fun resume() {
        val filter = IntentFilter(ACTION_LOG_OUT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag overload exists from API 33; NOT_EXPORTED keeps broadcasts from other apps
            // out.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity.registerReceiver(receiver, filter)
        }
    }

    fun pause() {
        // Throws IllegalArgumentException if the receiver is not registered, e.g. pause without
        // resume or pause twice.
        activity.unregisterReceiver(receiver)
    }

    companion object {
        const val ACTION_LOG_OUT = "pl.selvario.tez.vipparker.intent.action.LOG_OUT"
    }
}
