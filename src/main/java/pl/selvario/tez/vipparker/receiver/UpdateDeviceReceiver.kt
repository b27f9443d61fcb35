/*
 * Receives system broadcasts for boot, locale change and package replacement, and for each of them
 * asks the injected DeviceStateSync to enqueue a sync.
 */
package pl.selvario.tez.vipparker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.core.DeviceStateSync
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.date.simpleName

class UpdateDeviceReceiver : BroadcastReceiver(), KoinComponent {

    private val deviceStateSync: DeviceStateSync by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(simpleName(), "onReceive: $intent")
        // A null intent gives a null action, which falls into the empty else branch along with
        // every other action.
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_LOCALE_CHANGED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_PACKAGE_REPLACED -> {
                deviceStateSync.enqueueSync()
            }
            else -> {
            }
        }
    }
}
