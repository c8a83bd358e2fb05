package D0

import threading.EventListenerSet

// An analytics event given to each listener with its kind (12: video input format changed).
class b_2(private val kind: Int) : EventListenerSet.Event {
    fun interface Listener {
        fun onEvent(kind: Int)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onEvent(kind)
}
