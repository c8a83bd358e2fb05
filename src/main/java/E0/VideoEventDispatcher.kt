package E0

import C0.PlayerComponentListener
import android.os.Handler
import app.init.DispatchRunnable
import v0.VideoSize

// Reports the video renderer's events to the listener, each posted on handler (none: dropped).
class VideoEventDispatcher(private val handler: Handler?, val listener: PlayerComponentListener) {
    fun videoSizeChanged(videoSize: VideoSize) {
        handler?.post(DispatchRunnable(22, this, videoSize))
    }
}
