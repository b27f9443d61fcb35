package sharedflow

import kotlin.coroutines.Continuation

/**
 * An abstract class for shared flows. Maintains a list of slots that are used to keep track of each active collector.
 */
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {

    /**
     * State: `this`.
     */
    protected var slots: Array<S?>? = null
        private set

    /**
     * State: `this`
     */
    protected var nCollectors = 0
        private set

    /**
     * We keep track of the "next" slot to allocate when a new collector arrives into the [allocateSlot].
     * Effectively, this implements round-robin search for a free slot.
     *
     * State: `this`.
     */
    private var nextIndex = 0

    /**
     * Called once per new collector, it returns a slot whose allocateLocked accepted this flow
     * under the lock.
     */
    protected fun allocateSlot(): S {
        // Allocate the slot
        var slot: S
        synchronized(this) {
            val curSlots: Array<S?> = when (val curSlots = slots) {
                // The first collector creates an array of two slots.
                null -> createSlotArray(2).also { slots = it }
                else -> if (nCollectors >= curSlots.size) {
                    // A full array doubles in size, for example from 2 to 4 when a third collector
                    // arrives, which leaves at least one slot free.
                    curSlots.copyOf(2 * curSlots.size).also { slots = it }
                } else {
                    curSlots
                }
            }

            var index = nextIndex
            while (true) { // Loop is guaranteed to complete, because number of slots >= number of collectors
                slot = curSlots[index]
                    ?: createSlot().also { curSlots[index] = it } // Try to allocate
                if (++index >= curSlots.size) index = 0 // Wrap around
                // The cast is needed because S fixes the slot's flow type only as a star
                // projection.
                if ((slot as AbstractSharedFlowSlot<Any>).allocateLocked(this)) break // Break when found and allocated free slot
            }
            // The next search starts just after the slot that was taken.
            nextIndex = index
            nCollectors++
        }
        return slot
    }

    /**
     * Each call undoes one allocateSlot for this slot.
     */
    protected fun freeSlot(slot: S) {
        // Release the slot
        val emissionContinuations: Array<Continuation<Unit>?>
        synchronized(this) {
            nCollectors--
            if (nCollectors == 0) nextIndex = 0 // Restart the search once no collectors remain
            // These continuations are resumed only after the lock is released, below.
            emissionContinuations = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)
        }

        // Resume suspended emitters
        for (cont in emissionContinuations) cont?.resumeWith(Result.success(Unit))
    }

    protected abstract fun createSlot(): S
    /**
     * A generic Array<S?> cannot be created here, so subclasses supply typed arrays.
     */
    protected abstract fun createSlotArray(size: Int): Array<S?>
}
