/*
 * Binary search of a sorted IntArray slice, from fromIndex up to but not including toIndex.
 */
package codec.bytes

object IntSearch {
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
        // A missing key returns -(insertion point + 1), which is always negative; for key 5 in
        // [1,3,7], low ends at 2 and the result is -3.
        return -(low + 1) // key not found
    }

}
