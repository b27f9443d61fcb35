/*
 * Sets up the process by turning on Crashlytics reporting, starting Koin with the app's dependency
 * modules, and then initializing the injected AppManager. The order in onCreate matters:
 * appManager is resolved lazily through Koin, so it can only be read after startKoin has run.
 */
package pl.selvario.tez.vipparker

import android.app.Application
import app.core.AppManager
import app.http.di.AppScopes
import app.http.di.DataModule
import app.http.di.NetworkModule
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import di.ReceiverModule
import di.ManagerModule
import di.StorageModule
import di.ServiceModule
import di.ViewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class App : Application(), KoinComponent {

    private val appManager: AppManager by inject()

    private fun initKoin() {
        startKoin {
            // Only error-level Koin messages reach the log.
            androidLogger(Level.ERROR)
            // Lets module definitions get the application context.
            androidContext(this@App)
            modules(
                AppScopes.getModule(),
                ServiceModule.getModule(),
                StorageModule.getModule(),
                NetworkModule.getNetworkModule(),
                DataModule.getModule(),
                ViewModelModule.getModule(),
                ManagerModule.getModule(),
                ReceiverModule.getModule()
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
        initKoin()
        appManager.initialize()
    }
}
