package analytics

import S0.MediaPeriodId
import android.os.SystemClock
import threading.EventListenerSet

// Sends the player's analytics events to its listeners, keeping the latest time of each event flag.
class EventDispatcher(val listeners: EventListenerSet) {
    val eventTimes = HashMap<Int, EventTime>()
    val periodTracker = PeriodTracker()

    fun currentEventTime() = EventTime(SystemClock.elapsedRealtime())

    fun eventTimeFor(periodId: MediaPeriodId?) = EventTime(SystemClock.elapsedRealtime(), periodId)

    fun sendEvent(eventTime: EventTime, eventFlag: Int, event: EventListenerSet.Event) {
        eventTimes[eventFlag] = eventTime
        listeners.sendEvent(eventFlag, event)
    }
}
