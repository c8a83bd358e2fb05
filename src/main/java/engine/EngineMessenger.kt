package engine

import channel.BinaryHandler
import channel.BinaryReply
import channel.Messenger
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

// The engine's side of the channels. dispatch delivers a message from the Dart side to the handler registered
// for its channel (no handler: a null reply); send hands a message to outbound (none: a null reply). As the
// engine does, it carries the bytes a written buffer holds before its position, as a buffer read from the start.
class EngineMessenger(private val outbound: ((String, ByteBuffer?, BinaryReply?) -> Unit)? = null) : Messenger {
    private val handlers = ConcurrentHashMap<String, BinaryHandler>()

    override fun setMessageHandler(channel: String, handler: BinaryHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?) {
        if (outbound == null) callback?.reply(null) else outbound.invoke(channel, carried(message), callback)
    }

    fun dispatch(channel: String, message: ByteBuffer?, reply: BinaryReply) {
        val handler = handlers[channel] ?: return reply.reply(null)
        handler.onMessage(message, BinaryReply { reply.reply(carried(it)) })
    }

    private fun carried(buffer: ByteBuffer?): ByteBuffer? =
        buffer?.let { ByteBuffer.wrap(ByteArray(it.position()).also { bytes -> it.duplicate().flip().get(bytes) }) }
}
