/*
 * Registers the prefs-backed stores as Koin singletons so every injector reads and writes the same
 * instances.
 */
package di

import app.core.ApiEndpointSettings
import app.core.SessionManager
import app.session.TokenStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * What keeps state in the settings prefs: the token, the session credentials, the endpoint.
 */
object StorageModule {
    private val storageModule = module {
        // TokenManager in ServiceModule resolves this definition.
        single { TokenStore(androidContext()) }
        single { SessionManager(androidContext()) }
        // This is the one instance PhoneViewModel switches between servers.
        single { ApiEndpointSettings(androidContext()) }
    }

    fun getModule(): Module = storageModule
}
