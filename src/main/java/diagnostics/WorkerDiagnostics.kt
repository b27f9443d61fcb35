/*
 * Adds a Crashlytics log line naming a worker, its work id and run attempt; it is sent with the
 * next crash or non-fatal report.
 */
package diagnostics

import androidx.work.ListenableWorker
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Leaves a Crashlytics breadcrumb for a worker run that failed or gave up.
 */
fun reportWorkerFailure(worker: ListenableWorker) {
    FirebaseCrashlytics.getInstance().log(
        "${worker.javaClass.simpleName} failed (id ${worker.id}, attempt ${worker.runAttemptCount})"
    )
}
