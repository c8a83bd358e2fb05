package B6

import C0.e_2
import analytics.EventTime
import threading.EventListenerSet

// Kind 14: tells an analytics listener the video renderer was disabled, with its decoder counters.
class a_2(private val eventTime: EventTime, private val counters: e_2, kind: Int) : EventListenerSet.Event {
    fun interface Listener {
        fun onVideoDisabled(eventTime: EventTime, counters: e_2)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onVideoDisabled(eventTime, counters)
}
