package C0

import threading.EventListenerSet
import v0.VideoSize

// Tells a player listener the video size changed.
class VideoSizeChangedEvent(private val videoSize: VideoSize) : EventListenerSet.Event {
    fun interface Listener {
        fun onVideoSizeChanged(videoSize: VideoSize)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onVideoSizeChanged(videoSize)
}
