package U2

import android.os.Bundle

// Queues implicitly logged app events (name, parameters, time) for upload.
class InternalEventsLogger {
    val pending = ArrayList<Triple<String, Bundle?, Long>>()

    fun logEventImplicitly(eventName: String, parameters: Bundle?) {
        synchronized(pending) { pending += Triple(eventName, parameters, System.currentTimeMillis()) }
    }
}
