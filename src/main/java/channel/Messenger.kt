package channel

import java.nio.ByteBuffer

// The binary messenger of the Flutter engine's channels.
interface Messenger {
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)
}

fun interface BinaryReply {
    fun reply(reply: ByteBuffer?)
}
