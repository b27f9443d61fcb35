package sharedflow

import kotlin.coroutines.Continuation

// Shared empty array of continuations to resume.
@JvmField
internal val emptySlots: Array<Continuation<Unit>?> = arrayOfNulls<Continuation<Unit>>(0)
