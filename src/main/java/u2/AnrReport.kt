package u2

import java.util.Collections

/** An ANR report (cause and main-thread frames). */
class AnrReport(val cause: String?, val stackTrace: String) {
    // Saves the report to the in-process list of pending reports.
    fun save() {
        pending.add(this)
    }

    companion object {
        val pending: MutableList<AnrReport> = Collections.synchronizedList(ArrayList())
    }
}
