/*
 * Maps a code point index in UTF-8 bytes to a UTF-16 offset, and also offers hex digit helpers and
 * a ByteString-to-Buffer copy through thin static wrappers. scanUtf8CharIndex decodes one code
 * point at a time and rejects malformed, overlong, surrogate, out-of-range and control sequences.
 * It stops once the requested code point is reached, so faults after that point never affect the
 * result.
 */
package codec.bytes

import okio.Buffer
import okio.ByteString

object Utf8Util {
    /**
     * Lowercase hex digits in value order, so hexDigits[n] is the digit for n.
     */
    private val hexDigits =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Here i counts decoded code points, not bytes; the result counts UTF-16 units, or is -1 when
     * a rejected sequence comes before index i.
     */
    @JvmStatic
    fun byteOffsetToCharIndex(bs: ByteArray, i: Int): Int {
        return scanUtf8CharIndex(bs, i)
    }

    /**
     * Returns the shared array itself, so any write into it is seen by every later caller.
     */
    @JvmStatic
    fun getHexDigits(): CharArray {
        return hexDigits
    }

    /**
     * Accepts upper- or lowercase digits; any other char throws IllegalArgumentException.
     */
    @JvmStatic
    fun hexDigitValue(c: Char): Int {
        return hexDigit(c)
    }

    @JvmStatic
    fun ByteString.copyTo(buffer: Buffer, offset: Int, byteCount: Int) {
        buffer.write(this, offset, byteCount)
    }

    private fun scanUtf8CharIndex(
        bs: ByteArray,
        i: Int,
    ): Int {
        // byteCount is the read position in bs, charCount is the number of code points passed so
        // far, and utf16Count is their length in UTF-16 units, which is the value returned.
        var byteCount = 0
        var charCount = 0
        var utf16Count = 0
        val length = bs.size

        bufferLoop@ while (byteCount < length) {
            when (val b = bs[byteCount].toInt()) {
                in 0..0x7f -> {
                    // Every branch compares charCount with i before rejecting anything, so a bad
                    // sequence exactly at index i still yields its offset; only faults before it
                    // give -1.
                    if (charCount++ == i) return utf16Count
                    // ASCII only. Fast-path.
                    if (b != 0xa && b != 0xd && (b in 0x00..0x1f || b in 0x7f..0x9f) || b == 0xfffd) {
                        return -1
                    }
                    utf16Count += if (b < 0x10000) 1 else 2
                    byteCount++
                    scanByte@ while (byteCount < length) {
                        val w = bs[byteCount].toInt()
                        if (w < 0) break@scanByte
                        if (charCount++ == i) return utf16Count
                        if (w != 0xa && w != 0xd && (w in 0x00..0x1f || w in 0x7f..0x9f) || w == 0xfffd) return -1
                        utf16Count += if (w < 0x10000) 1 else 2
                        byteCount++
                    }
                }

                // Lead byte 110xxxxx (0xc0..0xdf as a signed byte)
                in -0x40..-0x21 -> {
                    if (byteCount + 1 >= length) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b1 = bs[byteCount + 1].toInt()
                    if ((b1 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    // XOR with the sign-extended lead byte cancels the marker bits: for C3 A9,
                    // (0xFFFFFFC3 shl 6) xor (0xFFFFFFA9 xor 0x0f80) gives 0xE9.
                    val code = (b shl 6) xor (b1 xor 0x0f80)
                    // 110xxxxx10xxxxxx
                    // UTF-8: [c0, df] and [80, bf]
                    if (code < 0x80) {
                        // A value below 0x80 is an overlong encoding of an ASCII char.
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (charCount++ == i) return utf16Count
                    // As in every branch, C0 controls other than \n and \r, DEL, the C1 range
                    // 0x80..0x9f and U+FFFD make the scan return -1.
                    if (code != 0xa && code != 0xd && (code in 0x00..0x1f || code in 0x7f..0x9f) || code == 0xfffd) return -1
                    utf16Count += if (code < 0x10000) 1 else 2
                    byteCount += 2
                    continue@bufferLoop
                }

                // Lead byte 1110xxxx (0xe0..0xef as a signed byte)
                in -0x20..-0x11 -> {
                    if (byteCount + 2 >= length) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b1 = bs[byteCount + 1].toInt()
                    if ((b1 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b2 = bs[byteCount + 2].toInt()
                    if ((b2 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    // The same cancellation works with three bytes; results below 0x800 are
                    // overlong and 0xd800..0xdfff are surrogates, and both are rejected.
                    val code = (b shl 12) xor (b2 xor 0xfffe1f80.toInt() xor (b1 shl 6))
                    // 1110xxxx10xxxxxx10xxxxxx
                    // UTF-8: [e0, ef] and [80, bf] and [80, bf]
                    if (code < 0x800) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (code in 0xd800..0xdfff) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (charCount++ == i) return utf16Count
                    if (code != 0xa && code != 0xd && (code in 0x00..0x1f || code in 0x7f..0x9f) || code == 0xfffd) return -1
                    utf16Count += if (code < 0x10000) 1 else 2
                    byteCount += 3
                    continue@bufferLoop
                }

                // Lead byte 11110xxx (0xf0..0xf7 as a signed byte)
                in -0x10..-0x9 -> {
                    if (byteCount + 3 >= length) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b1 = bs[byteCount + 1].toInt()
                    if ((b1 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b2 = bs[byteCount + 2].toInt()
                    if ((b2 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    val b3 = bs[byteCount + 3].toInt()
                    if ((b3 and 0xc0) != 0x80) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    // Four-byte results must fall in 0x10000..0x10ffff and outside the surrogate
                    // range, so every accepted one adds two UTF-16 units.
                    val code = (b shl 18) xor (b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12))
                    // 11110xxx10xxxxxx10xxxxxx10xxxxxx
                    // UTF-8: [f0, f7] and [80, bf] and [80, bf] and [80, bf]
                    if (code > 0x10ffff) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (code in 0xd800..0xdfff) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (code < 0x10000) {
                        if (charCount == i) return utf16Count
                        return -1
                    }
                    if (charCount++ == i) return utf16Count
                    if (code != 0xa && code != 0xd && (code in 0x00..0x1f || code in 0x7f..0x9f) || code == 0xfffd) return -1
                    utf16Count += if (code < 0x10000) 1 else 2
                    byteCount += 4
                    continue@bufferLoop
                }

                else -> {
                    // Continuation bytes 0x80..0xbf and leads 0xf8..0xff cannot start a sequence.
                    if (charCount == i) return utf16Count
                    return -1
                }
            }
        }
        // Reached when i is at or past the code point count, giving the full UTF-16 length of bs;
        // empty input gives 0.
        return utf16Count
    }

    private fun hexDigit(c: Char): Int =
        when (c) {
            in '0'..'9' -> c - '0'
            in 'a'..'f' -> c - 'a' + 0xa
            in 'A'..'F' -> c - 'A' + 0xa
            else -> throw IllegalArgumentException("Unexpected hex digit: $c")
        }
}
