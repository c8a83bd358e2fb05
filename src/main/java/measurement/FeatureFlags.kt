package measurement

import java.util.concurrent.atomic.AtomicBoolean

object FeatureFlags {
    /** Whether a session started from the foreground check gets the elapsed realtime. */
    val useElapsedRealtime = AtomicBoolean(true)
}
