/*
 * An inclusive Int range with step 1. All empty ranges are equal to each other and hash to -1; a
 * non-empty range such as 2..5 hashes to 31*2+5 = 67.
 */
package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {



    fun contains(value: Int): Boolean = first <= value && value <= last

    val endInclusive: Int get() = last

    val start: Int get() = first

    override fun isEmpty(): Boolean = first > last


    override fun equals(other: Any?): Boolean {
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }



    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first + last)
    }


    override fun toString(): String = "$first..$last"

    companion object {
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
