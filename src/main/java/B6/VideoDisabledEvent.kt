package B6

import C0.DecoderCounters
import analytics.EventTime
import threading.EventListenerSet

// Kind 14: tells an analytics listener the video renderer was disabled, with its decoder counters.
class VideoDisabledEvent(private val eventTime: EventTime, private val counters: DecoderCounters, kind: Int) : EventListenerSet.Event {
    fun interface Listener {
        fun onVideoDisabled(eventTime: EventTime, counters: DecoderCounters)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onVideoDisabled(eventTime, counters)
}
