package koin.starter

import P4.a_2
import P4.b_2
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinStarterImpl : KoinStarterApi {
    private var koinInstance: a_2? = null
    private var koinApplication: b_2? = null

    private fun startApplication(application: b_2) {
        if (koinInstance != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        koinApplication = application
        koinInstance = application.b()
    }

    override fun startKoin(appDeclaration: (b_2) -> Unit): b_2 = synchronized(this) {
        val app = b_2.c.a()
        // Registered before appDeclaration and app.a() run, so any later start always throws, even
        // if either of those failed.
        startApplication(app)
        appDeclaration(app)
        app.a()
        app
    }

    override fun get(): a_2 = koinInstance?: error("KoinApplication has not been started")
}
