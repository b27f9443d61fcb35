/*
 * Suspends a coroutine until a Play services Task finishes, returning its result or throwing its
 * failure. A task that is already complete is read at once; otherwise a completion listener on
 * DirectExecutor resumes the coroutine.
 */
package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {

    suspend fun <T> await(task: Task<T>): T {
        // No cancellation token is passed, and nothing here cancels the task if the awaiting
        // coroutine is cancelled.
        return awaitInternal(task = task, cancellationToken = null)
    }

    private suspend fun <T> awaitInternal(task: Task<T>, cancellationToken: CancellationTokenSource?): T {
        if (task.isComplete) {
            val exception = task.exception
            // The exception is checked before isCanceled, so a failed task throws its own
            // exception.
            return if (exception != null) {
                throw exception
            } else if (task.isCanceled) {
                throw CancellationException("Task $task was cancelled normally.")
            } else {
                task.result
            }
        }

        // The listener runs on the thread that completes the task.
        return suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener(DirectExecutor) { completedTask ->
                val exception = completedTask.exception
                if (exception == null) {
                    if (completedTask.isCanceled) {
                        // A cancelled task cancels the continuation, so the awaiting coroutine
                        // gets a CancellationException.
                        cont.cancel()
                    } else {
                        cont.resume(completedTask.result)
                    }
                } else {
                    cont.resumeWithException(exception)
                }
            }
        }
    }
}
