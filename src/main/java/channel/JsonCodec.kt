/*
 * Encodes values as UTF-8 JSON text in a direct buffer and parses them back with JSONTokener.
 */
package channel

import org.json.JSONObject
import org.json.JSONTokener
import java.nio.ByteBuffer

// The JSON message codec: a value as UTF-8 JSON text.
class JsonCodec private constructor() : Codec {
    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val wrapped = JSONObject.wrap(message)
        // A wrapped String is quoted so that it stays a JSON string: hi becomes the 4 bytes "hi"
        // with its quotes.
        val bytes = (if (wrapped is String) JSONObject.quote(wrapped) else wrapped.toString()).toByteArray()
        // put leaves the position at the end, and the buffer is not flipped.
        return ByteBuffer.allocateDirect(bytes.size).put(bytes)
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        val bytes = ByteArray(message.remaining()).also { message.get(it) }
        return JSONTokener(String(bytes)).nextValue()
    }

    companion object {
        @JvmField
        val INSTANCE = JsonCodec()
    }
}
