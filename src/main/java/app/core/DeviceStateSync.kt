/*
 * Schedules or cancels background work that runs DeviceStateWorker under the name
 * SynchronizeDeviceStateWork. It schedules only when SessionManager reports saved credentials. It
 * also formats the device locale as a language_country string.
 */
package app.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import app.ui.util.getLocale
import app.work.retry.RetryConfiguration
import app.work.retry.WorkEnqueuer
import org.koin.core.component.inject
import pl.selvario.tez.vipparker.work.worker.DeviceStateWorker

class DeviceStateSync(
    private val context: Context
) : ScopedComponent() {

    private val workManager: Lazy<WorkEnqueuer> = inject()
    private val sessionManager: Lazy<SessionManager> = inject()

    fun enqueueSync() {
        // Without saved credentials, nothing is scheduled and no call is made.
        if (sessionManager.value.hasSavedCredentials()) {
            val request = workManager.value.createRetryWorkRequest(
                DeviceStateWorker::class.java,
                RetryConfiguration(),
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            )
            // cancelSync uses the same work name, so it targets the work queued here.
            workManager.value.run { request.enqueueUniqueWork("SynchronizeDeviceStateWork") }
        }
    }

    fun cancelSync() {
        workManager.value.cancelUniqueWork("SynchronizeDeviceStateWork")
    }

    fun getCultureName(): String {
        // The locale's string form is split on underscores, and only the first two parts are kept.
        // "en" gives "en_", and "sr_RS_#Latn" gives "sr_RS".
        val locale = context.getLocale().toString().split("_")
        return (locale.getOrNull(0) ?: "") + "_" + (locale.getOrNull(1) ?: "")
    }
}
