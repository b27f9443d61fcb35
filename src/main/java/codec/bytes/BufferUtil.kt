package codec.bytes

import F4.E_2
import F4.e_2
import F4.r_2
import F4.w_2

object BufferUtil {
    private val hexDigits = E_2.a("0123456789abcdef")

    /**
     * Compares bytes[bytesOffset until bytesLimit] with the data from segmentPos on, moving to
     * segment.f each time pos reaches limit. The chain must hold enough bytes; otherwise the !! or
     * an array index check throws.
     */
    @JvmStatic
    fun w_2.rangeEquals(
        segmentPos: Int,
        bytes: ByteArray,
        bytesOffset: Int,
        bytesLimit: Int
    ): Boolean {
        var segment: w_2 = this
        var pos = segmentPos
        var limit = segment.c
        var data = segment.a
        var i = bytesOffset
        while (i < bytesLimit) {
            if (pos == limit) {
                segment = segment.f!!
                data = segment.a
                pos = segment.b
                limit = segment.c
            }
            if (data[pos] != bytes[i]) return false
            pos++
            i++
        }
        return true
    }

    @JvmStatic
    fun readUtf8LineStripCr(source: e_2, limit: Long): String {
        // The limit > 0 guard keeps the lookup off index -1. When the byte just before limit is
        // '\r', the string covers only limit - 1 bytes and the argument to B grows from 1 to 2.
        val last = if (limit > 0 && source.l0(limit - 1) == '\r'.code.toByte()) {
            source.Z0(limit - 1).also { source.B(2L) }
        } else {
            source.Z0(limit).also { source.B(1L) }
        }
        return last
    }

    @JvmStatic
    fun getHexDigits(): ByteArray = hexDigits

    @JvmStatic
    fun selectPrefix(
        source: e_2,
        options: r_2,
        selectTruncated: Boolean = false,
    ): Int {
        // -2: the buffer ends before a match is decided, -1: no match
        val head = source.l ?: return if (selectTruncated) -2 else -1
        var current: w_2? = head
        var data = head.a
        var pos = head.b
        var limit = head.c
        // Trie layout as read here: each node starts with a header and a value, and a value other
        // than -1 is kept as the best match so far. A header -n is a scan node of n literal bytes
        // and one next step. A header n >= 0 is a select node of n choice bytes and then n next
        // steps. A next step >= 0 is the answer; a negative one is the negated index of the next
        // node.
        val trie = options.j()
        var e = 0
        var result = -1
        navigateTrie@ while (true) {
            val scanOrSelect = trie[e++]
            val possibleNext = trie[e++]
            if (possibleNext != -1) {
                result = possibleNext
            }
            if (current == null) break

            val nextStep: Int
            if (scanOrSelect < 0) {
                // Scan Node
                val scanByteCount = -scanOrSelect
                val scanTrieEnd = e + scanByteCount
                while (true) {
                    val byte = data[pos++].toInt() and 0xff
                    if (byte != trie[e++]) return result

                    val scanComplete = e == scanTrieEnd
                    if (pos == limit) {
                        current = current!!.f!!
                        pos = current.b
                        data = current.a
                        limit = current.c
                        // Coming back to head means the circular chain is used up; an unfinished
                        // scan means the input ended in the middle of a match.
                        if (current === head) {
                            if (!scanComplete) break@navigateTrie
                            current = null
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[e]
                        break
                    }
                }
            } else {
                // Select Node
                val byte = data[pos++].toInt() and 0xff
                val selectChoiceCount = scanOrSelect
                val selectTrieEnd = e + selectChoiceCount
                while (true) {
                    if (e == selectTrieEnd) {
                        return result
                    }

                    val selectChoice = trie[e]
                    if (byte == selectChoice) {
                        nextStep = trie[e + selectChoiceCount]

                        if (pos == limit) {
                            current = current!!.f!!
                            pos = current.b
                            data = current.a
                            limit = current.c
                            if (current === head) {
                                current = null
                            }
                        }
                        break
                    }
                    e++
                }
            }

            if (nextStep >= 0) return nextStep
            e = -nextStep
        }

        // Reached when the input runs out, either mid-scan or at a node boundary; selectTruncated
        // then gives -2 even if result holds a shorter match.
        return if (selectTruncated) -2 else result
    }
}
