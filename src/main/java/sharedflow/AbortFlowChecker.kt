@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sharedflow

import kotlinx.coroutines.flow.internal.AbortFlowException

// Rethrows the exception unless it was raised for the given owner.
internal fun checkAbortOwner(exception: AbortFlowException, owner: Any?) {
    // Identity comparison means only an exception owned by exactly this object is swallowed.
    if (exception.owner !== owner) throw exception
}
