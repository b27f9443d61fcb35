/*
 * Stores up to ten int values by slot index, with a bitmask recording which slots have been set,
 * so an unset slot can be told apart from a stored zero. The typed getters return a fixed default
 * when their slot's bit is clear.
 */
package app.slots

class SlotMap {
    // bit n of mask marks slot n as set
    private var mask = 0
    private val slots = IntArray(10)

    /**
     * Reads the raw array without checking the mask. It returns 0 for an unset slot and throws for
     * an index outside 0..9.
     */
    operator fun get(slot: Int): Int {
        return slots[slot]
    }

    fun getSlot1(): Int {
        return if (mask and (1 shl 1) <= 0) {
            -1
        } else slots[1]
    }

    fun getSlot5(def: Int): Int {
        return if (mask and (1 shl 5) <= 0) {
            def
        } else slots[5]
    }

    fun getSlot7(): Int {
        return if (mask and (1 shl 7) <= 0) {
            65535
        } else slots[7]
    }

    fun getSlot4(): Int {
        return if (mask and (1 shl 4) <= 0) {
            Int.MAX_VALUE
        } else slots[4]
    }

    fun has(slot: Int): Boolean {
        return mask and (1 shl slot) > 0
    }

    fun copyFrom(other: SlotMap) {
        for (i in 0 until 10) {
            if (other.has(i)) {
                this[i] = other[i]
            }
        }
    }

    operator fun set(slot: Int, value: Int): SlotMap {
        // Out-of-range slots are ignored rather than thrown on, unlike get.
        if (slot < 0 || slot >= slots.size) return this
        mask = mask or (1 shl slot)
        slots[slot] = value
        return this
    }

    fun count(): Int {
        return Integer.bitCount(mask)
    }



    companion object Marker
}
