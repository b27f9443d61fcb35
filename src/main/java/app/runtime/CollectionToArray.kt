/*
 * Copies a collection into an array, using collection.size only as a first guess. The loop follows
 * the iterator, growing the array by about half when more elements arrive and trimming it when
 * fewer do. The second overload reuses the caller's array when it is large enough.
 */
package app.runtime

private val EMPTY_ARRAY = arrayOfNulls<Any?>(0)

public fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Example: size 4 but a fifth element arrives gives (4*3+1)>>>1 = 6, so the array
            // grows to 6 and is trimmed to 5 when the iterator ends; if the multiplication
            // overflows, growth is capped at Int.MAX_VALUE - 2.
            val newSize = (index * 3 + 1).ushr(1)
            val growSize = if (newSize > index) newSize else {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                Int.MAX_VALUE - 2
            }
            result = result.copyOf(growSize)
        } else {
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

public fun toArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    // A new array keeps the caller's component type, so the result has the same runtime array
    // type.
    var result = if (size <= array.size) array else {
        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }

    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            val newSize = (index * 3 + 1).ushr(1)
            val growSize = if (newSize > index) newSize else {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                Int.MAX_VALUE - 2
            }
            result = result.copyOf(growSize)
        } else {
            if (!iterator.hasNext()) {
                // When the caller's array is used and has spare room, the slot after the last
                // element is set to null to mark the end.
                if (result === array) {
                    array[index] = null
                    return array
                }
                return result.copyOf(index)
            }
        }
    }
}
