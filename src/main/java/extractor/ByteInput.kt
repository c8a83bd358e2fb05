package extractor

import java.io.EOFException

/** Reads a byte array in order. End of input gives false when allowed, else EOFException. */
class ByteInput(private val data: ByteArray) {
    private var position = 0

    fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        if (!skipFully(length, allowEndOfInput)) return false
        System.arraycopy(data, position - length, target, offset, length)
        return true
    }

    fun skipFully(length: Int, allowEndOfInput: Boolean): Boolean {
        if (data.size - position < length) {
            if (allowEndOfInput) return false
            throw EOFException()
        }
        position += length
        return true
    }
}
