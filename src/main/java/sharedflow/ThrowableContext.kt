package sharedflow

import kotlin.coroutines.CoroutineContext

// Delegates to the wrapped context and carries the exception that was thrown.
internal class ThrowableContext(
    @JvmField val exception: Throwable,
    private val context: CoroutineContext
) : CoroutineContext by context
