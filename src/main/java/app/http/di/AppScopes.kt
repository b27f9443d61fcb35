package app.http.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

object AppScopes {

    private val appModule = module(
            moduleDeclaration = ScopeModule
    )

    // Reports uncaught coroutine exceptions to Crashlytics
    private val exceptionHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope, and the
     * handler sees only failures nobody caught.
     */
    fun createScope(dispatcher: CoroutineDispatcher): CoroutineScope =
        resolveScope(SupervisorJob().plus(dispatcher).plus(exceptionHandler))

    // Resolves a CoroutineScope from Koin, built for the given context
    private fun resolveScope(context: CoroutineContext): CoroutineScope =
        KoinJavaComponent.get(
            clazz = CoroutineScope::class.java,
            parameters = {
                parametersOf(context)
            }
        )

    object ScopeModule : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            // A factory builds a fresh scope on every request, so each createScope call gets
            // its own job and is cancelled on its own.
            module.factory { (context: CoroutineContext) -> CoroutineScope(context) }
        }
    }

    fun getModule() = appModule
}
