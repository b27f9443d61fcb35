/*
 * Wraps every acquire and release of the bounded pool in one private lock, so count and array
 * updates happen one thread at a time.
 */
package pool

/**
 * A synchronized variant of the [BoundedObjectPool]
 */
internal class SynchronizedObjectPool<T : Any>(maxPoolSize: Int) : BoundedObjectPool<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) { return super.release(instance) }
    }

    override fun acquire(): T? {
        synchronized(lock) { return super.acquire() }
    }
}
