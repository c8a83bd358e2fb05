package threading

import java.util.concurrent.CopyOnWriteArrayList

// The player's listeners; each event goes to all of them in order (flag -1: none). Once released, it holds none.
class EventListenerSet {
    fun interface Event {
        fun invoke(listener: Any?)
    }

    private val listeners = CopyOnWriteArrayList<Any>()

    fun add(listener: Any) = listeners.add(listener)

    fun sendEvent(eventFlag: Int, event: Event) = listeners.forEach { event.invoke(it) }

    fun release() = listeners.clear()
}
