/*
 * Holds an optional close callback that is visible only inside this module.
 */
package app.di

import app.function.Function1

data class Callbacks<T>(
    internal val onClose: Function1<T, Unit>? = null
)
