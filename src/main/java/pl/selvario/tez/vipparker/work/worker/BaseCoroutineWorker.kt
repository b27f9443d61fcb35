/*
 * Gives coroutine workers a foreground notification. getForegroundInfo hands out one
 * ForegroundInfo per worker, built on the first call with notification id 1 and the service
 * notification from the injected NotificationHelper.
 */
package pl.selvario.tez.vipparker.work.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.core.NotificationHelper

/**
 * Base class for [CoroutineWorker] instances in this app.
 */
abstract class BaseCoroutineWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters), KoinComponent {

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
     * Later calls reuse the cached object, so the notification is not rebuilt.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = foregroundInfo
}
