package channel

import android.util.Log
import plugin.ReplyResult

// A method channel: incoming calls on name are decoded with codec and handed to the handler with a result
// that encodes its reply; a RuntimeException from the handler is replied as an error with its stack trace.
class CallChannel(private val messenger: Messenger, private val name: String, private val codec: MethodCodec, taskQueue: Any?) {
    fun setHandler(handler: CallHandler?) {
        messenger.setMessageHandler(name, handler?.let {
            BinaryHandler { message, reply ->
                try {
                    it.onMethodCall(codec.decodeMethodCall(message!!), ReplyResult(codec, reply))
                } catch (e: RuntimeException) {
                    reply.reply(codec.encodeErrorEnvelope("error", e.message, Log.getStackTraceString(e)))
                }
            }
        })
    }
}
