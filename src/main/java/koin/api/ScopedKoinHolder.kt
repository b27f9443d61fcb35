/*
 * Extends KoinHolder with access to a Koin Scope through getScope.
 */
package koin.api

import org.koin.core.scope.Scope

interface ScopedKoinHolder : KoinHolder {
    fun getScope(): Scope

}
