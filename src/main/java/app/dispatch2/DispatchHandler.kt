package app.dispatch2

import analytics.AnalyticsEventReceiver
import android.os.Bundle
import channel.EventSink

// The video events' sink: events queue until a delegate listens, then go to it in order; none after the end
// of the stream. It also hands analytics events on to the receiver.
class DispatchHandler : EventSink {
    private val queue = ArrayList<(EventSink) -> Unit>()
    private var delegate: EventSink? = null
    private var done = false

    var receiver: AnalyticsEventReceiver? = null

    @Synchronized
    fun setDelegate(sink: EventSink?) {
        delegate = sink
        if (sink != null) {
            queue.forEach { it(sink) }
            queue.clear()
        }
    }

    override fun success(event: Any?) = enqueue { it.success(event) }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        enqueue { it.error(errorCode, errorMessage, errorDetails) }

    @Synchronized
    override fun endOfStream() {
        enqueue { it.endOfStream() }
        done = true
    }

    @Synchronized
    private fun enqueue(event: (EventSink) -> Unit) {
        if (done) return
        queue.add(event)
        setDelegate(delegate)
    }

    // extras hold the event's "name" and "params".
    fun onMessageTriggered(id: Int, extras: Bundle?) {
        receiver?.onEvent(extras?.getString("name"), extras?.getBundle("params") ?: Bundle())
    }
}
