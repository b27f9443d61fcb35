/*
 * Runs each submitted runnable immediately on the calling thread.
 */
package tasks

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(runnable: Runnable) {
        runnable.run()
    }
}
