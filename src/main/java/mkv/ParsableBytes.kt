package mkv

/** A byte buffer read from position up to limit. */
class ParsableBytes(size: Int) {
    var data = ByteArray(size)
    var limit = 0
    private var position = 0

    /** Makes room for limit bytes, keeping those already there, and reads from the start again. */
    fun reset(limit: Int) {
        if (data.size < limit) data = data.copyOf(limit)
        this.limit = limit
        position = 0
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    /** Four bytes, big-endian. */
    fun readUnsignedInt(): Long {
        var value = 0L
        repeat(4) { value = (value shl 8) or (data[position++].toLong() and 0xff) }
        return value
    }
}
