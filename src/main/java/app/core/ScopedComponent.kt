package app.core

import app.http.di.AppScopes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class ScopedComponent : ComponentHost {

    /**
     * Built on the first getComponent() call, so createScope() runs at most once per instance.
     */
    private val lazyComponent: Lazy<CoroutineScope> = lazy { AppScopes.createDispatcher(createScope()) }

    protected open fun createScope(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    protected fun getComponent(): CoroutineScope = lazyComponent.value
}
