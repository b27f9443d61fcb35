/*
 * Registers the data layer's state holders and remote data sources with Koin as singletons, so
 * each type gets one shared instance that is built the first time it is requested. Each definition
 * object is a Function2 that Koin calls with the resolving Scope, and the binding type is that
 * function's return type. Constructor arguments come from scope.get(), which looks each one up by
 * its inferred parameter type. Any type those constructors need must therefore be declared in some
 * loaded module, or resolution fails when the instance is first built. Because resolution is lazy,
 * the order of the registrations does not matter for dependencies.
 */
package app.http.di

import accountstate.AccountStateHolder
import app.remote.datasource.AccountRemoteDataSource
import app.remote.datasource.CarsRemoteDataSource
import app.remote.datasource.CreditCardsRemoteDataSource
import app.remote.datasource.LocationsRemoteDataSource
import app.remote.datasource.MessagesRemoteDataSource
import app.remote.datasource.PromoRemoteDataSource
import app.remote.datasource.ValidationRemoteDataSource
import accountstate.CarsStateHolder
import accountstate.LocationsLocalDataSource
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object DataModule {

    /**
     * Built once when DataModule is first accessed; getModule hands out this same Module every
     * time.
     */
    private val dataModule = module(
            moduleDeclaration = DataModuleConfig
    )

    fun getModule() = dataModule

    object DataModuleConfig: Function1<Module, Unit> {

        override fun invoke(module: Module) {
            // With qualifier null, each binding is keyed by its type alone, so consumers fetch it
            // with a plain get<T>() and no name.
            module.single(qualifier = null, definition = AccountStateHolderDefinition)

            module.single(qualifier = null, definition = AccountRemoteSourceDefinition)
            module.single(qualifier = null, definition = LocationsLocalDataSourceDefinition)
            module.single(qualifier = null, definition = LocationsRemoteSourceDefinition)
            module.single(qualifier = null, definition = CarsStateHolderDefinition)
            module.single(qualifier = null, definition = CarsRemoteSourceDefinition)
            module.single(qualifier = null, definition = CreditCardsRemoteSourceDefinition)
            module.single(qualifier = null, definition = ValidationRemoteSourceDefinition)
            module.single(qualifier = null, definition = MessagesRemoteSourceDefinition)
            module.single(qualifier = null, definition = ParkingRemoteSourceDefinition)
        }




        /**
         * Every definition here ignores params, so values that callers pass with parametersOf have
         * no effect on what gets built.
         */
        object AccountStateHolderDefinition: Function2<Scope, ParametersHolder, AccountStateHolder> {
            override fun invoke(scope: Scope, params: ParametersHolder): AccountStateHolder {
                return AccountStateHolder(scope.get())
            }
        }

        object AccountRemoteSourceDefinition: Function2<Scope, ParametersHolder, AccountRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): AccountRemoteDataSource {
                // The three arguments are resolved by their parameter types. If two of them share
                // a type, both receive the same singleton.
                return AccountRemoteDataSource(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
        }

        /**
         * Takes no dependencies. Being a single, one instance is shared by all consumers, so any
         * state it keeps is app-wide.
         */
        object LocationsLocalDataSourceDefinition: Function2<Scope, ParametersHolder, LocationsLocalDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): LocationsLocalDataSource {
                return LocationsLocalDataSource()
            }
        }

        /**
         * Bound as LocationsRemoteDataSource; consumers must request that type.
         */
        object LocationsRemoteSourceDefinition: Function2<Scope, ParametersHolder, LocationsRemoteDataSource> {
            /**
             * Both constructor arguments are resolved from the same scope by type.
             */
            override fun invoke(scope: Scope, params: ParametersHolder): LocationsRemoteDataSource {
                return LocationsRemoteDataSource(
                    scope.get(),
                    scope.get(),
                )
            }
        }

        object CarsStateHolderDefinition: Function2<Scope, ParametersHolder, CarsStateHolder> {
            override fun invoke(scope: Scope, params: ParametersHolder): CarsStateHolder {
                // Its single dependency is resolved by type from the scope at first request.
                return CarsStateHolder(scope.get())
            }
        }

        object CarsRemoteSourceDefinition: Function2<Scope, ParametersHolder, CarsRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): CarsRemoteDataSource {
                // Needs three injected collaborators; a missing binding for any of them fails this
                // definition when it is first requested.
                return CarsRemoteDataSource(
                    scope.get(),
                    scope.get(),
                    scope.get()
                )
            }
        }

        object CreditCardsRemoteSourceDefinition: Function2<Scope, ParametersHolder, CreditCardsRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): CreditCardsRemoteDataSource {
                return CreditCardsRemoteDataSource(
                    scope.get(),
                    scope.get()
                )
            }
        }

        object ValidationRemoteSourceDefinition: Function2<Scope, ParametersHolder, ValidationRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): ValidationRemoteDataSource {
                return ValidationRemoteDataSource(
                    scope.get(),
                    scope.get()
                )
            }
        }

        object MessagesRemoteSourceDefinition: Function2<Scope, ParametersHolder, MessagesRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): MessagesRemoteDataSource {
                return MessagesRemoteDataSource(
                    scope.get(),
                    scope.get()
                )
            }
        }

        /**
         * Registered under PromoRemoteDataSource, its return type, so ParkingRepository's
         * constructor argument of that type resolves to this singleton.
         */
        object ParkingRemoteSourceDefinition: Function2<Scope, ParametersHolder, PromoRemoteDataSource> {
            override fun invoke(scope: Scope, params: ParametersHolder): PromoRemoteDataSource {
                return PromoRemoteDataSource(
                    scope.get(),
                    scope.get()
                )
            }
        }
    }
}
