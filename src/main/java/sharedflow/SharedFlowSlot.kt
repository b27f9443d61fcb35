package sharedflow

import kotlin.coroutines.Continuation

/**
 * An abstract class for shared flow slots.
 */
internal abstract class AbstractSharedFlowSlot<F> {
    /**
     * @return `true` if allocated successfully, `false` if cannot be allocated.
     */
    abstract fun allocateLocked(flow: F): Boolean

    /**
     * @return emission continuations to resume.
     */
    abstract fun freeLocked(flow: F): Array<Continuation<Unit>?>
}
