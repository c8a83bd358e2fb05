/*
 * A Runnable that, when run, appends one timestamped message to the CrashCore log.
 */
package crash

class LogWriteTask(private val core: CrashCore, private val timestamp: Long, private val message: String) : Runnable {
    override fun run() {
        core.writeToLog(timestamp, message)
    }
}
