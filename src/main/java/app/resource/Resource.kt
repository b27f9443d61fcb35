/*
 * The class is sealed, so a when over Loading, Success and Failure needs no else branch.
 */
package app.resource

import app.enums.ErrorCode

/**
 * State of an asynchronous result, as published by the view models and the sync state.
 */
sealed class Resource<out T> {
    /**
     * Loading is a plain class, so two instances are never equal. Its toString gives a fixed
     * label.
     */
    class Loading<out T> : Resource<T>() {
        override fun toString() = "Loading"
    }

    data class Success<out T>(val data: T) : Resource<T>()

    /**
     * Failure extends Resource<Nothing>, and because of the out variance it fits any Resource<T>.
     */
    data class Failure(val error: ErrorCode, val message: String? = null) : Resource<Nothing>()
}
