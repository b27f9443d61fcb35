/*
 * Refreshes the cars list on the IO dispatcher and turns the outcome into success, failure or
 * null. Every thrown error is reported, and non-cancellation errors also go to the shared
 * SyncViewModel as an error state. onRetriesExhausted also reports the failure, and onRetry does
 * nothing.
 */
package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import diagnostics.reportWorkerFailure
import app.enums.ErrorCode
import app.ui.util.toErrorState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import data.repository.CarsRepository
import app.core.SyncViewModel
import java.util.concurrent.CancellationException

class CarsWorker(context: Context, parameters: WorkerParameters) :
    RetryCoroutineWorker(context, parameters) {

    private val carsRepository: CarsRepository by inject()

    private val syncViewModel: SyncViewModel by inject()

    override suspend fun onRetry() = Unit

    override suspend fun onRetriesExhausted() {
        reportWorkerFailure(this)
    }

    override suspend fun attempt(): ListenableWorker.Result? = withContext(Dispatchers.IO) {
        try {
            carsRepository.fetchCars(true)
            ListenableWorker.Result.success()
        } catch (thrown: Throwable) {
            // This is reported before the cancellation check, so cancelled runs are reported too.
            reportWorkerFailure(this@CarsWorker)
            // Matches coroutine cancellation too, which never reaches toErrorState or
            // syncViewModel.
            if (thrown is CancellationException) return@withContext ListenableWorker.Result.failure()
            val error = thrown.toErrorState()
            syncViewModel.setState(error)
            // FORCE_LOGOUT and RESOURCE_NOT_FOUND end with failure; other codes return null.
            when (error.error) {
                ErrorCode.FORCE_LOGOUT, ErrorCode.RESOURCE_NOT_FOUND -> ListenableWorker.Result.failure()
                else -> null
            }
        }
    }
}
