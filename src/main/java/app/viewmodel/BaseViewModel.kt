/*
 * Gives subclasses one failure path: a coroutine launched with exceptionHandler(liveData) sends
 * any uncaught throwable through handleError into that LiveData as its error state.
 */
package app.viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.resource.Resource
import app.ui.util.toErrorState
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Base of the screens' view models: turns a failure into the error state of the LiveData it
 * concerns.
 */
abstract class BaseViewModel : ViewModel(), KoinComponent {

    protected fun <T> handleError(liveData: MutableLiveData<Resource<T>>, throwable: Throwable) {
        // postValue works from any thread; if several posts come before the main thread runs, only
        // the last is delivered.
        liveData.postValue(throwable.toErrorState())
    }

    /**
     * Context for a coroutine whose uncaught failure ends up in the given LiveData.
     */
    protected fun <T> exceptionHandler(liveData: MutableLiveData<Resource<T>>) =
        CoroutineExceptionHandler { _, throwable -> handleError(liveData, throwable) }

    /**
     * Fails unless Koin has a Context registered.
     */
    protected fun resources(): Resources = get<Context>().resources
}
