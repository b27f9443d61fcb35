package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import org.koin.core.component.inject
import data.repository.AccountRepository

class SetSynchronizedWorker(
    context: Context,
    parameters: WorkerParameters,
) : BaseWorker(context, parameters) {

    private val syncService: AccountRepository by inject()

    /**
     * Reports success whenever clearLocalData returns. An exception from it propagates out of
     * doWork instead.
     */
    override fun doWork(): Result {
        syncService.clearLocalData()
        return Result.success()
    }
}
