package video

import channel.StandardCodec
import messaging.PayloadCodec

// The video player's method codec: the standard one.
class VideoMessageCodec private constructor() : StandardCodec(PayloadCodec()) {
    companion object {
        @JvmField
        val INSTANCE = VideoMessageCodec()
    }
}
