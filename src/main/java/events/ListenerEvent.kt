package events

import threading.EventListenerSet

// A player-listener event, given to each listener's callback with its kind.
class ListenerEvent(private val kind: Int) : EventListenerSet.Event {
    fun interface Listener {
        fun onEvent(kind: Int)
    }

    override fun invoke(listener: Any?) = (listener as Listener).onEvent(kind)
}
