package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import org.koin.core.component.inject
import accountstate.AccountStateHolder

class SetSynchronizedWorker(
    context: Context,
    parameters: WorkerParameters,
) : BaseWorker(context, parameters) {

    private val accountStateHolder: AccountStateHolder by inject()

    /**
     * The last step of the sync chain: the account the chain just fetched now counts as loaded.
     */
    override fun doWork(): Result {
        accountStateHolder.markLoaded()
        return Result.success()
    }
}
