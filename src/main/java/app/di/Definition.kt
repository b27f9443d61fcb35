/*
 * Pairs a Koin module with the instance factory it registers.
 */
package app.di

import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module

data class Definition<R>(
    val module: Module,
    val factory: InstanceFactory<R>
)
