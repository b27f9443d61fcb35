package range

open class LongProgression(start: Long, endInclusive: Long, step: Long) : Iterable<Long> {
    init {
        // With a zero step the iterator would never reach last and would not end.
        if (step == 0.toLong()) throw IllegalArgumentException("Step must be non-zero.")
        // Negating Long.MIN_VALUE overflows back to Long.MIN_VALUE, so the negated step would keep
        // its sign.
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    val first: Long = start

    /**
     * The last element in the progression.
     */
    val last: Long = kotlin.ranges.LongProgression.fromClosedRange(start, endInclusive, step).last

    /**
     * The step of the progression.
     */
    private val step: Long = step

    /**
     * Creates Iterator to iterate over all elements of the progression.
     */
    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    companion object
}
