package measurement

import android.os.Bundle

/** Records user properties and logged events as (name, origin, time, params). */
class EventLogger {
    val userProperties = HashMap<String, Any?>()
    val events = ArrayList<Triple<String, Long, Bundle>>()

    fun setUserProperty(timeMillis: Long, value: Any?, origin: String, name: String) {
        userProperties[name] = value
    }

    fun logEvent(timeMillis: Long, elapsedRealtime: Long, params: Bundle, origin: String, name: String) {
        events.add(Triple(name, timeMillis, params))
    }
}
