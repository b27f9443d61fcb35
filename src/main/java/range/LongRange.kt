/*
 * An inclusive Long range with step 1. Any two empty ranges are equal and hash to -1. Otherwise
 * the high 32 bits of each bound are xored into its low bits, and the two results are combined as
 * 31*first + last.
 */
package range

class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1) {

    override fun equals(other: Any?): Boolean {
        return other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    fun contains(value: Long): Boolean = first <= value && value <= last

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    }

    fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: LongRange = LongRange(1, 0)
    }
}
