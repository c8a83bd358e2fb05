/*
 * run first looks up the context's backend. If no backend is registered, it reports an
 * IllegalArgumentException and stores nothing. Otherwise it persists the event and schedules work
 * for the context, both inside one call to the guard's critical section, then reports null. Any
 * exception thrown along the way reaches the callback instead.
 */
package tasks

import events.ScheduleCallback
import scheduling.DefaultScheduler
import transportruntime.TransportContextInfo

// Kind 12: stores the event for its backend and plans its upload, then tells the callback.
class ScheduledSend(
    private val scheduler: DefaultScheduler,
    private val context: TransportContextInfo,
    private val callback: ScheduleCallback,
    private val event: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        try {
            if (scheduler.backends.get(context.backendName) == null) {
                callback.onSchedule(IllegalArgumentException("Transport backend '${context.backendName}' is not registered"))
                return
            }
            scheduler.guard.runCriticalSection {
                scheduler.storage.persist(context, event)
                scheduler.workPlanner.schedule(context, 1)
            }
            callback.onSchedule(null)
        } catch (e: Exception) {
            callback.onSchedule(e)
        }
    }
}
