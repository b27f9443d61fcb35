/*
 * Receives results of type R, with an optional coroutine context and id matching.
 */
package registration

import kotlin.coroutines.CoroutineContext

interface ResultHandler<R> {
    fun getScope(): CoroutineContext?
    fun onResult(result: R)
    fun matches(requestId: Any?, currentId: Any): Boolean
}
