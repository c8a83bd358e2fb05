package webview

import app.sharing.MultiTaskHandler
import messaging.PayloadCodec
import references.ReferenceTracker
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

// The standard codec, with instances known to the registrar's instance manager written as tag 128 and their identifier
// (which the Dart side writes as an int when it fits in 32 bits).
class ProxyCodec(private val registrar: MultiTaskHandler) : PayloadCodec() {
    private val tracker get() = registrar.secondary as ReferenceTracker

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val id = value?.let { tracker.identifierOf(it) }
        if (id == null) {
            super.writeValue(stream, value)
        } else {
            stream.write(128)
            super.writeValue(stream, id)
        }
    }

    override fun readValueOfType(type: Int, buffer: ByteBuffer): Any? =
        if (type == 128) tracker.instanceOf((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)
}
