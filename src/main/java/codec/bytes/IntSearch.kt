package codec.bytes

import F4.y_2

object IntSearch {
    /**
     * Only the first J().size entries of I() are searched.
     */
    @JvmStatic
    fun y_2.segmentIndexAt(offset: Int): Int {
        // Search through the segment offsets to find the segment index.
        val i = binarySearchInts(I(), offset + 1, 0, J().size)
        // offset + 1 is the key, so an entry equal to offset + 1 is a hit; on a miss inv()
        // recovers the insertion point. With entries [3, 7, 10], offset 5 and offset 6 both give
        // 1.
        return if (i >= 0) i else i.inv()
    }

    @JvmStatic
    fun binarySearchInts(
        a: IntArray,
        key: Int,
        fromIndex: Int,
        toIndex: Int,
    ): Int {
        var fromIndexVar = fromIndex
        var toIndexVar = toIndex
        var low = fromIndexVar
        var high = toIndexVar - 1
        while (low <= high) {
            // ushr keeps the midpoint correct even when low + high overflows Int.
            val mid = (low + high) ushr 1
            val midVal = a[mid]
            if (midVal < key) {
                low = mid + 1
            } else if (midVal > key) {
                high = mid - 1
            } else {
                return mid // key found
            }
        }
        // Insertion point p is encoded as -(p + 1), so a miss is negative even for p = 0.
        return -(low + 1) // key not found
    }

}
