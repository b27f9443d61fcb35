package koin.starter

import org.koin.core.Koin
import org.koin.core.KoinApplication

interface KoinStarterApi {

    /**
     * Starts Koin and applies [appDeclaration] to the new application.
     */
    fun startKoin(
        appDeclaration: (KoinApplication) -> Unit,
    ): KoinApplication

    /**
     * KoinStarterImpl throws from this when startKoin has not run yet.
     */
    fun get(): Koin
}
