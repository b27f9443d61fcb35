/*
 * Calls the log-out endpoint with a bearer token taken from the work's input data, inside the
 * repeat-and-retry loop of RetryCoroutineWorker. Unlike the other workers here, it retries only on
 * connectivity problems and treats every other error as final.
 */
package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import parking.api.RestApi
import app.enums.ErrorCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import app.ui.util.toErrorState

class LogOutWorker(
    context: Context,
    parameters: WorkerParameters,
) : RetryCoroutineWorker(context, parameters) {

    private val logOutService: RestApi.LogOutService by inject()

    override suspend fun attempt(): Result? = withContext(Dispatchers.IO) {
        // A missing "token" input key gives null, which the string template turns into the text
        // "Bearer null".
        val token = "Bearer ${this@LogOutWorker.inputData.getString("token")}"
        runCatching {
            logOutService.logOut(token)
        }.fold(
            onSuccess = { Result.success() },
            onFailure = { throwable ->
                when (throwable) {
                    is CancellationException -> Result.failure()
                    else -> when (throwable.toErrorState().error) {
                        // Only these two errors return null, so the base loop repeats the call or
                        // reschedules the work.
                        ErrorCode.NO_INTERNET_CONNECTION,
                        ErrorCode.SOCKET_TIMEOUT_EXCEPTION -> null

                        else -> Result.failure()
                    }
                }
            }
        )
    }

    override suspend fun onRetry() = Unit

    override suspend fun onRetriesExhausted() {
    }

    companion object
}
