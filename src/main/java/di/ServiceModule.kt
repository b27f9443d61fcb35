/*
 * Declares the repositories, the network check, token refresh and work scheduling as Koin
 * singletons; each get() is resolved by parameter type on first use, from this or the other
 * modules.
 */
package di

import app.core.NetworkStateComponent
import app.core.StatefulComponent
import app.work.retry.WorkEnqueuer
import data.repository.AccountRepository
import data.repository.CarsRepository
import data.repository.CreditCardsRepository
import data.repository.LocationsRepository
import data.repository.MessagesRepository
import data.repository.ParkingRepository
import data.repository.ValidationRepository
import net.auth.TokenManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Repositories, the network check of the data sources, token refresh and work scheduling.
 */
object ServiceModule {
    private val serviceModule = module {
        single { AccountRepository(get(), get()) }
        single { CarsRepository(get(), get()) }
        single { CreditCardsRepository(get()) }
        single { LocationsRepository(get(), get()) }
        single { MessagesRepository(get()) }
        single { ParkingRepository(get()) }
        single { ValidationRepository(get()) }
        // Bound only as StatefulComponent, so asking for NetworkStateComponent itself finds no
        // definition.
        single<StatefulComponent> { NetworkStateComponent(androidContext()) }
        // Its TokenStore comes from StorageModule, so that module must be loaded too.
        single { TokenManager(get(), get()) }
        single { WorkEnqueuer(androidContext()) }
    }

    fun getModule(): Module = serviceModule
}
