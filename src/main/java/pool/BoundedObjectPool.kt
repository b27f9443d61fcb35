/*
 * Keeps released instances in a fixed-size array used as a stack. release pushes at count and
 * acquire pops from count - 1, so the most recently released object is handed out first.
 */
package pool

import androidx.core.util.Pools

/**
 * Simple non-concurrent implementation of an object-pool with a limit
 */
internal open class BoundedObjectPool<T : Any>(maxPoolSize: Int) : Pools.Pool<T> {
    private val pool: Array<Any?>
    private var count: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    private operator fun contains(instance: T): Boolean {
        for (i in 0 until count)
            if (pool[i] === instance) return true
        return false
    }

    override fun release(instance: T): Boolean {
        // This identity scan is linear in count. Releasing an instance that is already pooled
        // throws IllegalStateException.
        check(instance !in this) { "Already in the pool!" }

        if (count < pool.size) {
            pool[count++] = instance
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (count > 0) {
            val value = pool[--count]
            // Clearing the slot stops the pool from holding a reference to an object it has handed
            // out.
            pool[count] = null
            return value as T
        }
        return null
    }
}
