/*
 * Keeps one process-wide Koin, started at most once from a fresh KoinApplication. startKoin holds
 * the object's lock while it records the application, runs the caller's declaration and creates
 * eager instances, and then returns the application. get hands back the recorded Koin, and throws
 * IllegalStateException until a start has been recorded.
 */
package koin.starter

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinStarterImpl : KoinStarterApi {
    private var koinInstance: Koin? = null
    private var koinApplication: KoinApplication? = null

    private fun startApplication(application: KoinApplication) {
        if (koinInstance != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        koinApplication = application
        koinInstance = application.koin
    }

    override fun startKoin(appDeclaration: (KoinApplication) -> Unit): KoinApplication = synchronized(this) {
        val app = KoinApplication.init()
        // Registered before appDeclaration and app.createEagerInstances() run, so any later start
        // always throws, even if either of those failed.
        startApplication(app)
        appDeclaration(app)
        app.createEagerInstances()
        app
    }

    override fun get(): Koin = koinInstance?: error("KoinApplication has not been started")
}
