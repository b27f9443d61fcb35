/*
 * Gives blocking workers the same foreground notification as BaseCoroutineWorker, through the
 * future-based API: getForegroundInfoAsync wraps one lazily built ForegroundInfo, with
 * notification id 1, in a future.
 */
package pl.selvario.tez.vipparker.work.worker

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.ForegroundInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.core.NotificationHelper

/**
 * Base class for [Worker] instances in this app.
 */
abstract class BaseWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters), KoinComponent {

    private val notificationHelper: NotificationHelper by inject()

    /**
     * [ForegroundInfo] with the worker's notification, created on first use.
     */
    private val foregroundInfo by lazy { createForegroundInfo() }

    private fun createForegroundInfo() = ForegroundInfo(
        1,
        notificationHelper.buildServiceNotification()
    )

    /**
     * SettableFuture lives in WorkManager's restricted impl package, hence the lint suppression.
     * The future is completed before it is returned, and the first call builds the notification on
     * the calling thread.
     */
    @SuppressLint("RestrictedApi")
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return SettableFuture.create<ForegroundInfo>().apply {
            set(foregroundInfo)
        }
    }
}
