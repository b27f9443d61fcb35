package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.WorkerParameters
import kotlinx.coroutines.delay

abstract class RetryCoroutineWorker(
    context: Context,
    parameters: WorkerParameters,
) : BaseCoroutineWorker(context, parameters) {

    // Value of execution retries during 1 worker run
    private val repeatCount = inputData.getInt(REPEAT_ON_EACH_RETRY_COUNT_KEY, 1)
    // Delay between repeatCount executions
    private val repeatDelayMillis = inputData.getLong(REPEAT_ON_EACH_RETRY_DELAY_MILLIS_KEY, 0)

    // Values of retry and timeout limits
    private val maxRetries = inputData.getInt(MAX_RETRIES_KEY, -1).takeIf { it > 0 }
    /**
     * Missing or non-positive limits become null and impose no limit. The deadline is in epoch
     * milliseconds, checked against System.currentTimeMillis.
     */
    private val deadlineTimestamp = inputData.getLong(DEADLINE_TIMESTAMP_KEY, -1).takeIf { it > 0 }

    // Triggered when execution attempt failed and limits were not exhausted
    abstract suspend fun onRetry()

    // Triggered when execution attempt failed and limits were exhausted
    abstract suspend fun onRetriesExhausted()

    // Execution attempt
    abstract suspend fun attempt(): Result?

    override suspend fun doWork(): Result {
        var repeatAttemptNumber = 0
        // Repeats within one run: count 3 with a 500 ms delay gives three attempts and 1000 ms of
        // waiting, since no delay follows the last attempt. A count of 0 makes no attempt at all.
        repeat(repeatCount) {
            val workResult = attempt()
            if (workResult != null) return workResult
            repeatAttemptNumber++
            if (repeatAttemptNumber < repeatCount) delay(repeatDelayMillis)
        }
        // runAttemptCount starts at 0, so maxRetries 3 allows four runs.
        return if (maxRetries?.let { runAttemptCount >= it } ?: false
            || deadlineTimestamp?.let { System.currentTimeMillis() > it } ?: false
        ) {
            onRetriesExhausted()
            Result.failure()
        } else {
            onRetry()
            Result.retry()
        }
    }

    companion object {
        const val REPEAT_ON_EACH_RETRY_COUNT_KEY = "REPEAT_ON_EACH_RETRY_COUNT_KEY"
        const val REPEAT_ON_EACH_RETRY_DELAY_MILLIS_KEY = "REPEAT_ON_EACH_RETRY_DELAY_MILLIS_KEY"
        const val MAX_RETRIES_KEY = "MAX_RETRIES_KEY"
        const val DEADLINE_TIMESTAMP_KEY = "DEADLINE_TIMESTAMP_KEY"
    }
}
