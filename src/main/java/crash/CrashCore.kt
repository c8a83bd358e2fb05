package crash

/** The crash reporter's core: its start time, workers and the current session log. */
class CrashCore(val startTime: Long, val executors: CrashWorkers) {
    /** Timestamped log lines of the current session; the oldest are dropped past 64. */
    val log = ArrayDeque<Pair<Long, String>>()

    fun writeToLog(timestamp: Long, message: String) {
        synchronized(log) {
            log.addLast(timestamp to message)
            if (log.size > 64) log.removeFirst()
        }
    }
}
