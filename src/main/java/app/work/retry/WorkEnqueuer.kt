/*
 * Builds WorkManager one-time requests, then enqueues, chains, observes or cancels them by unique
 * name. createRetryWorkRequest sets backoff criteria from a RetryConfiguration and also writes the
 * repeat, retry-limit and deadline settings into the request's input data under string keys.
 * createWorkRequest applies only the options it is given. Each method looks up WorkManager from
 * the stored context, and the class holds no other state. The enqueue and begin helpers are member
 * extensions, so they can only be called where a WorkEnqueuer is in scope, for example inside
 * with(enqueuer) { }.
 */
package app.work.retry

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import pl.selvario.tez.vipparker.work.worker.RetryCoroutineWorker

class WorkEnqueuer(
    private val context: Context
) {
    fun createRetryWorkRequest(
        workerClass: Class<out RetryCoroutineWorker>,
        retryConfiguration: RetryConfiguration,
        constraints: Constraints? = null,
        inputData: Data? = null,
        initialDelay: Duration? = null,
        expedited: Boolean = false
    ): OneTimeWorkRequest {
        // The backoff delay is the clamped initialDelay, so it always falls between 10 s and 5 h.
        val requestBuilder =
            OneTimeWorkRequest.Builder(workerClass).setBackoffCriteria(
                retryConfiguration.retryPolicy,
                retryConfiguration.initialDelay.inWholeMilliseconds,
                TimeUnit.MILLISECONDS
            )

        val dataBuilder = Data.Builder()
        // Caller data is copied first, so any retry key written below overwrites a caller entry
        // with the same name.
        inputData?.let { dataBuilder.putAll(it) }

        // A count of zero or less leaves the key out entirely rather than storing the value.
        if (retryConfiguration.repeatCount > 0)
            dataBuilder.putInt("REPEAT_ON_EACH_RETRY_COUNT_KEY", retryConfiguration.repeatCount)

        val repeatDelayMillis = retryConfiguration.repeatDelay.inWholeMilliseconds
        // Delays under 1 ms truncate to 0 here and are also left out.
        if (repeatDelayMillis > 0)
            dataBuilder.putLong("REPEAT_ON_EACH_RETRY_DELAY_MILLIS_KEY", repeatDelayMillis)

        retryConfiguration.maxRetries?.let { maxRetries ->
            if (maxRetries > 0)
                dataBuilder.putInt("MAX_RETRIES_KEY", maxRetries)
        }

        // The deadline is checked against wall-clock epoch millis when the request is built, not
        // when it runs. A deadline already reached, for example now minus 1, is silently dropped.
        retryConfiguration.deadline?.let {
            if (it > System.currentTimeMillis())
                dataBuilder.putLong("DEADLINE_TIMESTAMP_KEY", it)
        }
        val data = dataBuilder.build()

        // Built data is always set, even when empty, replacing any input data on the builder.
        requestBuilder.setInputData(data)

        if (expedited)
            // If expedited quota is unavailable, the request runs as ordinary work instead of
            // failing.
            requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)

        constraints?.let {
            requestBuilder.setConstraints(it)
        }

        // Delays only the first run. Retries use the backoff criteria set above.
        initialDelay?.let {
            requestBuilder.setInitialDelay(it.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }

        return requestBuilder.build()
    }

    fun createWorkRequest(
        workerClass: Class<out ListenableWorker>,
        constraints: Constraints? = null,
        inputData: Data? = null,
        initialDelay: Duration? = null,
        backoffPolicy: BackoffPolicy? = null,
        backoffDelay: Duration? = null,
        expedited: Boolean = false
    ): OneTimeWorkRequest {
        val requestBuilder =
            OneTimeWorkRequest.Builder(workerClass)

        if (expedited)
            requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)


        constraints?.let {
            requestBuilder.setConstraints(it)
        }

        initialDelay?.let {
            requestBuilder.setInitialDelay(it.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }

        inputData?.let {
            requestBuilder.setInputData(it)
        }

        // If only one of the two is given, neither is applied and WorkManager's own backoff
        // defaults stay in effect.
        if (backoffPolicy != null && backoffDelay != null)
            requestBuilder.setBackoffCriteria(
                backoffPolicy,
                backoffDelay.inWholeMilliseconds,
                TimeUnit.MILLISECONDS
            )

        return requestBuilder.build()
    }

    /**
     * The LiveData emits the WorkInfo of every request currently stored under the name, including
     * chained ones.
     */
    fun getWorkInfosForUniqueWork(uniqueWorkName: String): LiveData<List<WorkInfo>> {
        val workManager = WorkManager.getInstance(context)

        return workManager.getWorkInfosForUniqueWorkLiveData(uniqueWorkName)
    }

    /**
     * The REPLACE default cancels existing work under the name before this request is enqueued.
     */
    fun OneTimeWorkRequest.enqueueUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
    ): Operation {
        return WorkManager.getInstance(context).enqueueUniqueWork(
            uniqueWorkName,
            existingWorkPolicy,
            this
        )
    }

    /**
     * Only starts a continuation. Nothing runs until enqueue() is called on the returned
     * WorkContinuation, and with REPLACE the existing work is replaced only at that point.
     */
    fun OneTimeWorkRequest.beginUniqueWork(
        uniqueWorkName: String,
        existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE
    ): WorkContinuation {
        return WorkManager
            .getInstance(context)
            .beginUniqueWork(
                uniqueWorkName,
                existingWorkPolicy,
                this
            )
    }

    /**
     * Cancels every request under the name, including chains started by beginUniqueWork.
     */
    fun cancelUniqueWork(uniqueWorkName: String): Operation = WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
}
