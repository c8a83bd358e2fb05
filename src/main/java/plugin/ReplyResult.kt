package plugin

import channel.BinaryReply
import channel.CallResult
import channel.MethodCodec

// The result a CallChannel hands its handler: each answer is encoded with the channel's codec and replied.
class ReplyResult(private val codec: MethodCodec, private val reply: BinaryReply) : CallResult {
    override fun success(result: Any?) = reply.reply(codec.encodeSuccessEnvelope(result))

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails))

    override fun notImplemented() = reply.reply(null)
}
