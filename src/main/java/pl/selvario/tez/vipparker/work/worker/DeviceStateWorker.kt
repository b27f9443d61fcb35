/*
 * Pushes the device's culture name to the server in background work run through
 * RetryCoroutineWorker, whose doWork keeps calling attempt until it gets a non-null result or its
 * repeat count runs out. After that, doWork chooses between retry and failure based on the retry
 * limits.
 */
package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import parking.api.RestApi
import app.core.DeviceStateSync
import app.enums.ErrorCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import app.requests.DeviceStateRequest
import app.ui.util.toErrorState

class DeviceStateWorker(
    context: Context,
    parameters: WorkerParameters,
) : RetryCoroutineWorker(context, parameters) {

    private val deviceStateSync: DeviceStateSync by inject()
    private val restApi: RestApi by inject()

    override suspend fun attempt(): Result? = withContext(Dispatchers.IO) {
        runCatching {
            restApi.updateDeviceState(DeviceStateRequest(deviceStateSync.getCultureName()))
        }.fold(
            onSuccess = { Result.success() },
            onFailure = { throwable ->
                when(throwable) {
                    is CancellationException -> Result.failure()
                    else -> when(throwable.toErrorState().error) {
                        // These two errors count as final, so the work fails instead of retrying.
                        // Any other error yields null, which the base loop treats as one more
                        // failed attempt.
                        ErrorCode.FORCE_LOGOUT,
                        ErrorCode.RESOURCE_NOT_FOUND -> Result.failure()
                        else -> null
                    }
                }
            }
        )
    }

    override suspend fun onRetry() = Unit

    override suspend fun onRetriesExhausted() {
    }
}
