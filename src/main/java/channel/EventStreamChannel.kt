/*
 * Bridges a stream handler to a message channel. Each incoming call is decoded with the method
 * codec and routed by its method name. Events the handler pushes through its sink are encoded as
 * envelopes and sent back on the same channel name.
 */
package channel

// An event channel: "listen" hands the stream handler a sink whose events go out on name, "cancel" ends it.
class EventStreamChannel(private val messenger: Messenger, private val name: String, private val codec: MethodCodec) {
    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            // The call is decoded before the try, so a malformed message throws out of this
            // handler instead of being replied to as an error.
            BinaryHandler { message, reply ->
                val call = codec.decodeMethodCall(message!!)
                try {
                    // An unknown method gets a bare null reply, not an envelope, and reaches
                    // neither onListen nor onCancel.
                    when (call.method) {
                        "listen" -> it.onListen(call.arguments, Sink())
                        "cancel" -> it.onCancel(call.arguments)
                        else -> return@BinaryHandler reply.reply(null)
                    }
                    reply.reply(codec.encodeSuccessEnvelope(null))
                } catch (e: RuntimeException) {
                    reply.reply(codec.encodeErrorEnvelope("error", e.message, null))
                }
            }
        })
    }

    /**
     * Each listen gets a fresh Sink; it sends on the channel name without a reply callback, and
     * endOfStream sends a null message.
     */
    private inner class Sink : EventSink {
        override fun success(event: Any?) = messenger.send(name, codec.encodeSuccessEnvelope(event), null)

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails), null)

        override fun endOfStream() = messenger.send(name, null, null)
    }
}

interface EventSink {
    fun success(event: Any?)

    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)

    fun endOfStream()
}

interface StreamHandler {
    fun onListen(arguments: Any?, events: EventSink)

    fun onCancel(arguments: Any?)
}
