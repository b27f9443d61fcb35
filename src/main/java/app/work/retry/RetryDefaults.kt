/*
 * Supplies the default linear backoff, a 10 s minimum delay and a 1 s repeat delay, read by
 * RetryConfiguration's parameter defaults.
 */
package app.work.retry

import androidx.work.BackoffPolicy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object RetryDefaults {
    val defaultDelay: Duration
        get() = DEFAULT_DELAY
    val minimumDelay: Duration
        get() = MIN_DELAY
    val retryPolicy: BackoffPolicy
        get() = DEFAULT_POLICY

    private val DEFAULT_POLICY = BackoffPolicy.LINEAR

    /**
     * Equals the lower clamp bound in RetryConfiguration, so the default initial delay passes
     * through unchanged.
     */
    private val MIN_DELAY =
        10.seconds
    private val DEFAULT_DELAY =
        1.seconds
}
