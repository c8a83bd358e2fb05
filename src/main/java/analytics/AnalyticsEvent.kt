package analytics

import threading.EventListenerSet

// An analytics event, given to each listener's callback with its kind (5: player released).
open class AnalyticsEvent(private val kind: Int) : EventListenerSet.Event {
    fun interface Listener {
        fun onEvent(kind: Int)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onEvent(kind)
}
