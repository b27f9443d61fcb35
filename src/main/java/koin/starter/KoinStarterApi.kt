package koin.starter

import P4.a_2
import P4.b_2

interface KoinStarterApi {

    /**
     * Starts Koin and applies [appDeclaration] to the new application.
     */
    fun startKoin(
        appDeclaration: (b_2) -> Unit,
    ): b_2

    /**
     * KoinStarterImpl throws from this when startKoin has not run yet.
     */
    fun get(): a_2
}
