package C0

import threading.EventListenerSet
import v0.a0

// Tells a player listener the video size changed.
class G_2(private val videoSize: a0) : EventListenerSet.Event {
    fun interface Listener {
        fun onVideoSizeChanged(videoSize: a0)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onVideoSizeChanged(videoSize)
}
