package crash

import java.util.concurrent.Executor

/** Sends finished crash reports through send, each removed from pending once sent. */
class ReportUploader(private val send: (String) -> Unit) {
    val pending = ArrayList<String>()

    fun sendPending(token: String?, executor: Executor) {
        executor.execute {
            while (true) {
                val report = synchronized(pending) { pending.firstOrNull() } ?: break
                send(report)
                synchronized(pending) { pending.remove(report) }
            }
        }
    }
}
