package channel

import messaging.PayloadCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

// The standard method codec: a call is the method name then the arguments; a success envelope is 0 then the
// value, an error envelope 1 then code, message and details, all written by the message codec.
open class StandardCodec(private val messageCodec: PayloadCodec) : MethodCodec {
    override fun decodeMethodCall(methodCall: ByteBuffer): MethodInvocation {
        methodCall.order(ByteOrder.LITTLE_ENDIAN)
        val method = messageCodec.readValue(methodCall)
        val arguments = messageCodec.readValue(methodCall)
        require(method is String && !methodCall.hasRemaining()) { "Method call corrupted" }
        return MethodInvocation(method, arguments)
    }

    override fun encodeSuccessEnvelope(result: Any?) = envelope(0, result)

    override fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        envelope(1, errorCode, errorMessage, errorDetails)

    private fun envelope(tag: Int, vararg values: Any?): ByteBuffer {
        val stream = ByteArrayOutputStream()
        stream.write(tag)
        values.forEach { messageCodec.writeValue(stream, it) }
        val bytes = stream.toByteArray()
        return ByteBuffer.allocateDirect(bytes.size).put(bytes)
    }

    companion object {
        @JvmField
        val INSTANCE = StandardCodec(PayloadCodec())
    }
}
