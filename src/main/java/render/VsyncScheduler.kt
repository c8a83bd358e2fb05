package render

import android.view.Choreographer

// Samples the vsync time of the next frame of the looper thread that owns the choreographer.
class VsyncScheduler(val choreographer: Choreographer) : Choreographer.VsyncCallback {
    @Volatile
    var sampledVsyncTimeNs = 0L

    override fun onVsync(data: Choreographer.FrameData) {
        sampledVsyncTimeNs = data.frameTimeNanos
    }
}
