package measurement

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/** The session's stored values, kept in memory. */
class MeasurementPrefs {
    val newSessionPending = AtomicBoolean()
    val lastActivityTime = AtomicLong()
    val sessionId = AtomicLong()
    val referrer = AtomicReference<String?>()

    /** True when more than the 30-minute session timeout has passed since the last activity. */
    fun isSessionExpired(timeMillis: Long): Boolean = timeMillis - lastActivityTime.get() > 1_800_000L
}
