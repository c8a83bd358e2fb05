package E0

import C0.PlayerComponentListener
import android.os.Handler
import app.init.DispatchRunnable
import v0.a0

// Reports the video renderer's events to the listener `b`, each posted on handler (none: dropped).
class t_2(private val handler: Handler?, val b: PlayerComponentListener) {
    fun a(videoSize: a0) {
        handler?.post(DispatchRunnable(22, this, videoSize))
    }
}
