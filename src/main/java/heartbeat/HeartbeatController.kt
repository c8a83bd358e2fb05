package heartbeat

import android.content.Context
import java.util.concurrent.Executor

// Keeps the days on which each user agent sent a heartbeat, until they are reported.
class HeartbeatController(val context: Context, val executor: Executor) : HeartbeatSource {
    val heartbeats = LinkedHashMap<String, MutableSet<String>>()
}
