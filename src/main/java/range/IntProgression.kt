/*
 * Holds a first, last and step and iterates them; last is snapped onto the step grid by the
 * stdlib, so iteration always lands on it exactly.
 */
package range

/**
 * Stands in for kotlin.ranges.IntProgression, whose constructor is internal to the stdlib.
 * Base of [IntRange], shaped like [LongProgression]: first, last and step, iterated by
 * [IntProgressionIterator].
 */
open class IntProgression(start: Int, endInclusive: Int, private val step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        // Int.MIN_VALUE has no positive counterpart, so negating it would overflow.
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    val first: Int = start

    /**
     * The stdlib aligns last to the step: start 1, end 10, step 4 visits 1, 5, 9, so last is 9.
     */
    val last: Int = kotlin.ranges.IntProgression.fromClosedRange(start, endInclusive, step).last

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
