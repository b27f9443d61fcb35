package app.core

import app.http.di.AppScopes
import d4.F_2
import d4.I_2
import d4.Y_2

abstract class ScopedComponent : ComponentHost {

    /**
     * Built on the first getComponent() call, so createScope() runs at most once per instance.
     */
    private val lazyComponent: Lazy<I_2> = lazy { AppScopes.createDispatcher(createScope()) }

    protected open fun createScope(): F_2 {
        return Y_2.a()
    }

    protected fun getComponent(): I_2 = lazyComponent.value
}
