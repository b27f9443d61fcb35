/*
 * Steps from first by step until it has returned last. If the sign of step points away from last,
 * hasNext starts false, nothing is yielded and nextLong throws. Ending works by equality, so last
 * must lie a whole number of steps from first.
 */
package range

internal class LongProgressionIterator(first: Long, last: Long, private val step: Long) : LongIterator() {
    private val finalElement = last
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
