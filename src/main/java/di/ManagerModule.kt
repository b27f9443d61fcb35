/*
 * Declares the app-wide managers as Koin singletons, each built on first request from the
 * application context.
 */
package di

import app.core.AppManager
import app.core.DeviceStateSync
import app.core.FcmTokenManager
import app.core.NotificationHelper
import app.core.PermissionManager
import app.core.SyncViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The app-wide managers; SyncViewModel is one shared instance holding the sync state.
 */
object ManagerModule {
    private val managerModule = module {
        single { AppManager(androidApplication()) }
        // As a single, not a viewModel definition, one SyncViewModel is shared by all injectors
        // and lives as long as Koin, not any screen.
        single { SyncViewModel() }
        single { FcmTokenManager(androidContext()) }
        single { DeviceStateSync(androidContext()) }
        single { NotificationHelper(androidContext()) }
        single { PermissionManager(androidContext()) }
    }

    fun getModule(): Module = managerModule
}
