package mkv

import extractor.ByteInput
import media.ParserException

/** Reads EBML variable-length integers: the leading zero bits of the first byte give the extra bytes. */
class VarintReader {
    private val scratch = ByteArray(8)

    /** Byte length of the last varint read. */
    var lastLength = 0

    /** -1 at an allowed end of input. */
    fun readUnsignedVarint(input: ByteInput, allowEndOfInput: Boolean, removeLengthMask: Boolean, maximumAllowedLength: Int): Long {
        if (!input.readFully(scratch, 0, 1, allowEndOfInput)) return -1
        val first = scratch[0].toInt() and 0xff
        val length = Integer.numberOfLeadingZeros(first) - 23
        if (first == 0 || length > maximumAllowedLength) {
            throw ParserException.malformed(null, "No valid varint length mask found")
        }
        input.readFully(scratch, 1, length - 1, false)
        var value = (if (removeLengthMask) first and (0x80 shr (length - 1)).inv() else first).toLong()
        for (i in 1 until length) value = (value shl 8) or (scratch[i].toLong() and 0xff)
        lastLength = length
        return value
    }
}
