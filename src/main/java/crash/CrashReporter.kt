package crash

import com.google.android.gms.tasks.TaskCompletionSource

class CrashReporter(val uploader: ReportUploader, val workers: CrashWorkers) {
    /** Reports of sessions still open. */
    val openReports = ArrayList<String>()

    /** Completes once startup has handled the stored reports. */
    val unsentReportsHandled = TaskCompletionSource<Void?>()

    companion object {
        /** Finalizes the reports of sessions left open, so the uploader sends them too. */
        @JvmStatic
        fun prepareForSend(reporter: CrashReporter) {
            synchronized(reporter.uploader.pending) { reporter.uploader.pending.addAll(reporter.openReports) }
            reporter.openReports.clear()
        }
    }
}
