/*
 * encodeMessage writes one value recursively through writeValue into a byte stream and copies it
 * into a direct buffer. decodeMessage reads one value back through readValue and readValueOfType
 * and refuses leftover bytes. Subclasses may override writeValue and readValueOfType to handle
 * further types.
 */
package messaging

import channel.Codec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

// Flutter's standard binary message codec: a type byte, then the value, little-endian;
// sizes take 1 byte below 254, else 254 + 2 bytes or 255 + 4 bytes; doubles are aligned to 8.
open class PayloadCodec : Codec {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        // A null message maps to a null buffer rather than to type byte 0.
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        val bytes = stream.toByteArray()
        // After put the position sits at the end, equal to the encoded size.
        return ByteBuffer.allocateDirect(bytes.size).put(bytes)
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        // Little-endian order matches writeBytes, which emits the least significant byte first.
        message.order(ByteOrder.LITTLE_ENDIAN)
        val value = readValue(message)
        // Extra bytes after the value are refused, so one message holds exactly one value.
        require(!message.hasRemaining()) { "Message corrupted" }
        return value
    }

    open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(0)
            true -> stream.write(1)
            false -> stream.write(2)
            is Int, is Short, is Byte -> { stream.write(3); writeBytes(stream, (value as Number).toLong(), 4) }
            is Long -> { stream.write(4); writeBytes(stream, value, 8) }
            is Float, is Double -> {
                stream.write(6)
                // Padding counts from the stream start, which is also the message start; a
                // top-level double gets 7 zero bytes after its type byte.
                while (stream.size() % 8 != 0) stream.write(0)
                writeBytes(stream, java.lang.Double.doubleToLongBits((value as Number).toDouble()), 8)
            }
            is String -> writeBlob(stream, 7, value.toByteArray())
            is ByteArray -> writeBlob(stream, 8, value)
            is List<*> -> { stream.write(12); writeSize(stream, value.size); value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                stream.write(13)
                writeSize(stream, value.size)
                // Each entry is written as its key followed by its value.
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: '$value' of type '${value.javaClass}'")
        }
    }

    fun readValue(buffer: ByteBuffer): Any? {
        require(buffer.hasRemaining()) { "Message corrupted" }
        // Masking keeps type bytes above 127 from turning negative.
        return readValueOfType(buffer.get().toInt() and 0xff, buffer)
    }

    protected open fun readValueOfType(type: Int, buffer: ByteBuffer): Any? = when (type) {
        0 -> null
        1 -> true
        2 -> false
        // Type 3 reads back as Int even when a Short or Byte was written.
        3 -> buffer.getInt()
        4 -> buffer.getLong()
        // Rounds the position up to a multiple of 8, for example 1 becomes 8, mirroring the
        // writer's padding.
        6 -> { buffer.position((buffer.position() + 7) / 8 * 8); buffer.getDouble() }
        7 -> String(readBlob(buffer))
        8 -> readBlob(buffer)
        // The List builder calls readValue once per index, in order.
        12 -> List(readSize(buffer)) { readValue(buffer) }
        13 -> {
            val map = HashMap<Any?, Any?>()
            // The key is read before the value because the index expression is evaluated before
            // the assigned value.
            repeat(readSize(buffer)) { map[readValue(buffer)] = readValue(buffer) }
            map
        }
        else -> throw IllegalArgumentException("Message corrupted")
    }

    private fun writeBytes(stream: ByteArrayOutputStream, value: Long, count: Int) {
        // Emits the lowest count bytes, least significant first; 0x01020304 with count 4 gives 04
        // 03 02 01.
        for (i in 0 until count) stream.write((value shr (8 * i)).toInt() and 0xff)
    }

    private fun writeSize(stream: ByteArrayOutputStream, size: Int) {
        when {
            // Sizes 0 to 253 fit one byte; 254 and 255 are markers, so size 300 becomes 254, 0x2C,
            // 0x01.
            size < 254 -> stream.write(size)
            size <= 0xffff -> { stream.write(254); writeBytes(stream, size.toLong(), 2) }
            else -> { stream.write(255); writeBytes(stream, size.toLong(), 4) }
        }
    }

    private fun writeBlob(stream: ByteArrayOutputStream, type: Int, bytes: ByteArray) {
        stream.write(type)
        writeSize(stream, bytes.size)
        stream.write(bytes)
    }

    private fun readSize(buffer: ByteBuffer): Int = when (val b = buffer.get().toInt() and 0xff) {
        // getChar reads the two-byte little-endian size as unsigned, matching the 254 branch of
        // writeSize.
        254 -> buffer.getChar().code
        255 -> buffer.getInt()
        else -> b
    }

    /**
     * Reads exactly the decoded size; too few remaining bytes raise BufferUnderflowException.
     */
    private fun readBlob(buffer: ByteBuffer) = ByteArray(readSize(buffer)).also { buffer.get(it) }
}
