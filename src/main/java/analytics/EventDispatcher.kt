package analytics

import android.os.SystemClock
import threading.EventListenerSet

// Sends the player's analytics events to its listeners, keeping the latest time of each event flag.
class EventDispatcher(val listeners: EventListenerSet) {
    val eventTimes = HashMap<Int, EventTime>()

    fun currentEventTime() = EventTime(SystemClock.elapsedRealtime())

    fun sendEvent(eventTime: EventTime, eventFlag: Int, event: EventListenerSet.Event) {
        eventTimes[eventFlag] = eventTime
        listeners.sendEvent(eventFlag, event)
    }
}
