/*
 * Lets implementors fetch dependencies through Koin's KoinComponent, as ScopedComponent subclasses
 * do with inject().
 */
package app.core

import org.koin.core.component.KoinComponent

interface ComponentHost : KoinComponent
