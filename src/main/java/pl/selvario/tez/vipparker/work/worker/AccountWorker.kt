/*
 * Refreshes the account in the background. attempt fetches it on the IO dispatcher and maps the
 * outcome to success, failure or null. Any thrown error is reported and, unless it is a
 * cancellation, also published to the shared SyncViewModel as an error state. onRetriesExhausted
 * also reports the failure, and onRetry does nothing.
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
import data.repository.AccountRepository
import app.core.SyncViewModel
import java.util.concurrent.CancellationException

class AccountWorker(context: Context, parameters: WorkerParameters) :
    RetryCoroutineWorker(context, parameters) {

    private val accountRepository: AccountRepository by inject()

    private val syncViewModel: SyncViewModel by inject()

    override suspend fun onRetry() = Unit

    override suspend fun onRetriesExhausted() {
        reportWorkerFailure(this)
    }

    override suspend fun attempt(): ListenableWorker.Result? = withContext(Dispatchers.IO) {
        try {
            accountRepository.fetchAccount(true)
            ListenableWorker.Result.success()
        } catch (thrown: Throwable) {
            // Reporting comes before the cancellation check, so cancelled runs are reported as
            // well.
            reportWorkerFailure(this@AccountWorker)
            // Coroutine cancellation throws a subclass of
            // java.util.concurrent.CancellationException on the JVM, so this catches it; it skips
            // toErrorState and syncViewModel.
            if (thrown is CancellationException) return@withContext ListenableWorker.Result.failure()
            val error = thrown.toErrorState()
            syncViewModel.setState(error)
            when (error.error) {
                // Only these two codes give failure; any other error yields null.
                ErrorCode.FORCE_LOGOUT, ErrorCode.RESOURCE_NOT_FOUND -> ListenableWorker.Result.failure()
                else -> null
            }
        }
    }
}
