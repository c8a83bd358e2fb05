/*
 * Streams a value tree into JSON through android.util.JsonWriter. add dispatches on the value's
 * runtime kind and recurses into arrays, collections and maps. Other classes go to an object
 * encoder, which is wrapped in braces, or else to a value encoder or the fallback. Each of these
 * writes back through this same context.
 */
package encoding

import android.util.Base64
import android.util.JsonWriter
import java.io.Writer

/** Writes values as JSON: built-in kinds directly, other classes through the configured encoders. */
class JsonEncoderContext(
    out: Writer,
    private val objectEncoders: Map<Class<*>, Encoder>,
    private val valueEncoders: Map<Class<*>, Encoder>,
    private val fallbackEncoder: Encoder,
    private val ignoreNullValues: Boolean,
) {
    val writer = JsonWriter(out)

    fun add(value: Any?): JsonEncoderContext {
        // The order of the branches matters: enums become their name and byte arrays become Base64
        // before the generic branches. Other primitive arrays reach the encoder lookup.
        when (value) {
            null -> writer.nullValue()
            is String, is Char -> writer.value(value.toString())
            is Boolean -> writer.value(value)
            is Number -> writer.value(value)
            is Enum<*> -> writer.value(value.name)
            is ByteArray -> writer.value(Base64.encodeToString(value, Base64.NO_WRAP))
            is Array<*> -> addAll(value.asList())
            is Collection<*> -> addAll(value)
            is Map<*, *> -> {
                writer.beginObject()
                // Keys are written with toString, so a map keyed by 1 gives the name "1".
                for ((k, v) in value) add(k.toString(), v)
                writer.endObject()
            }
            else -> {
                // The lookups match the exact runtime class, not its supertypes.
                val objectEncoder = objectEncoders[value.javaClass]
                if (objectEncoder != null) {
                    writer.beginObject()
                    objectEncoder(value, this)
                    writer.endObject()
                } else {
                    (valueEncoders[value.javaClass] ?: fallbackEncoder)(value, this)
                }
            }
        }
        return this
    }

    /** One field of an object; a null is left out when nulls are ignored. */
    fun add(name: String, value: Any?): JsonEncoderContext {
        // When nulls are kept, the name is written and then a JSON null.
        if (value == null && ignoreNullValues) return this
        writer.name(name)
        return add(value)
    }

    private fun addAll(values: Collection<*>) {
        writer.beginArray()
        for (v in values) add(v)
        writer.endArray()
    }

    /** Flushes what was written; the writer stays open. */
    fun close() {
        writer.flush()
    }
}
