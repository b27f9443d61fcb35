package app.core

import app.http.di.AppScopes
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class ScopedComponent : ComponentHost {

    /**
     * Built on the first getScope() call, so dispatcher() runs at most once per instance.
     */
    private val lazyScope: Lazy<CoroutineScope> = lazy { AppScopes.createScope(dispatcher()) }

    protected open fun dispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    protected fun getScope(): CoroutineScope = lazyScope.value
}
