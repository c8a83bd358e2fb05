package channel

import java.nio.ByteBuffer

// The binary messenger of the Flutter engine's channels.
interface Messenger {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)

    // A null handler unregisters the channel.
    fun setMessageHandler(channel: String, handler: BinaryHandler?)
}

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}

fun interface BinaryHandler {
    fun onMessage(message: ByteBuffer?, reply: BinaryReply)
}
