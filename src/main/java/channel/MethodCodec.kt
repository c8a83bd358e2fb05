/*
 * Turns encoded bytes into a MethodInvocation of a method name and its arguments, and encodes the
 * success and error replies to it.
 */
package channel

import java.nio.ByteBuffer

// Decodes incoming method calls and encodes their replies.
interface MethodCodec {
    fun decodeMethodCall(methodCall: ByteBuffer): MethodInvocation

    fun encodeSuccessEnvelope(result: Any?): ByteBuffer

    fun encodeErrorEnvelope(errorCode: String, errorMessage: String?, errorDetails: Any?): ByteBuffer
}

class MethodInvocation(val method: String, val arguments: Any?)

fun interface CallHandler {
    fun onMethodCall(call: MethodInvocation, result: CallResult)
}
