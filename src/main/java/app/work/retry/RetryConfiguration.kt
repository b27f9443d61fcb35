/*
 * Holds retry settings for work requests and clamps the requested initial delay into a fixed
 * range; all other values are kept exactly as passed.
 */
package app.work.retry

import androidx.work.BackoffPolicy
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RetryConfiguration(
    val retryPolicy: BackoffPolicy = RetryDefaults.retryPolicy,
    requestedInitialDelay: Duration = RetryDefaults.minimumDelay,
    val repeatCount: Int = 3,
    val repeatDelay: Duration = RetryDefaults.defaultDelay,
    val maxRetries: Int? = null,
    val deadline: Long? = null
) {
    /**
     * Example: a requested 3 s becomes 10 s, and 6 h becomes 5 h (18,000,000 ms). Anything in
     * between is used unchanged.
     */
    val initialDelay: Duration

    init {
        // Keep the backoff delay between 10 seconds and 5 hours
        initialDelay = when {
            requestedInitialDelay.inWholeMilliseconds < 10_000L -> 10_000L.toDuration(DurationUnit.MILLISECONDS)
            requestedInitialDelay.inWholeMilliseconds > 5 * 60 * 60 * 1000L -> (5 * 60 * 60 * 1000L).toDuration(DurationUnit.MILLISECONDS)
            else -> requestedInitialDelay
        }
    }

}
