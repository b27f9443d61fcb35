/*
 * Walks an Array front to back for the public iterator function, throwing NoSuchElementException
 * once past the end.
 */
package app.runtime

import java.util.NoSuchElementException

private class ArrayIterator<T> internal constructor(private val array: Array<T>) : Iterator<T> {

    private var index: Int = 0

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // index++ had already advanced, so this undoes it and hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
