package app.sharing

import channel.BinaryReply
import channel.Codec
import channel.Messenger

// A basic message channel: values go out encoded with the codec, and a reply comes back decoded.
class MessageCall(private val messenger: Messenger, private val name: String, private val codec: Codec, taskQueue: Any?) {
    fun interface Reply {
        fun reply(message: Any?)
    }

    fun send(message: Any?, reply: Reply?) {
        messenger.send(name, codec.encodeMessage(message), reply?.let { BinaryReply { bytes -> it.reply(codec.decodeMessage(bytes)) } })
    }
}
