/*
 * Fetches locations through LocationsRepository in background work driven by the repeat-and-retry
 * loop of RetryCoroutineWorker. Any error other than cancellation is first published to the shared
 * SyncViewModel, so observers see it even when the work goes on to retry.
 */
package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import app.core.SyncViewModel
import app.enums.ErrorCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import data.repository.LocationsRepository
import app.ui.util.toErrorState

class LocationsWorker(
    context: Context,
    parameters: WorkerParameters,
) : RetryCoroutineWorker(context, parameters) {

    private val syncViewModel: SyncViewModel by inject()
    private val locationsRepository: LocationsRepository by inject()

    override suspend fun attempt(): Result? = withContext(Dispatchers.IO) {
        runCatching {
            locationsRepository.fetchLocations(true)
        }.fold(
            onSuccess = { Result.success() },
            onFailure = { throwable ->
                when(throwable) {
                    is CancellationException -> Result.failure()
                    else -> {
                        val errorState = throwable.toErrorState()
                        // This runs before the decision below, so the error state is reported for
                        // final and retryable errors alike.
                        syncViewModel.setState(errorState)
                        when(errorState.error) {
                            // Forced logout and a missing resource end the work as failed, while
                            // null hands every other error back to the base loop.
                            ErrorCode.FORCE_LOGOUT,
                            ErrorCode.RESOURCE_NOT_FOUND -> Result.failure()
                            else -> null
                        }
                    }
                }
            }
        )
    }

    override suspend fun onRetry() = Unit

    override suspend fun onRetriesExhausted() {
    }
}
