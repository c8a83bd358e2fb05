/*
 * Saves an ANR report when the platform lists this app's own uid as not responding. It takes a
 * snapshot of the main thread's stack as a JSON array of frame strings, then saves it with the
 * platform's short message. A trace equal to the last saved one is skipped, as is one for which
 * StackFrames.includeOwnCode is false. Any throwable goes to CrashGuard instead of propagating.
 */
package app.anr

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import guard.CrashGuard
import java.util.concurrent.Executors
import org.json.JSONArray
import u2.AnrReport
import u2.StackFrames

class AnrReporter {

    companion object {
        val myUid = Process.myUid()

        /**
         * Only replaced when a report is saved, so the same stack seen in back-to-back ANR checks
         * yields one report.
         */
        var lastTrace: String = ""

        val scheduler = Executors.newSingleThreadScheduledExecutor()

        fun reportAnr(manager: ActivityManager) {
            if (CrashGuard.isDisabled(AnrReporter::class.java)) return
            try {
                // A null list means no process is in an error state, so the method returns at
                // once.
                val processesInErrorState = manager.processesInErrorState ?: return
                for (processErrorStateInfo in processesInErrorState) {
                    // Only entries that are not-responding and belong to this process's uid are
                    // reported; crashed processes and other uids are passed over.
                    if (processErrorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                        && processErrorStateInfo.uid == myUid) {
                        val mainThread = Looper.getMainLooper().thread
                        val stackTrace = mainThread.stackTrace

                        val jsArray = JSONArray()
                        stackTrace.forEach { element ->
                            jsArray.put(element.toString())
                        }
                        val stackString = jsArray.toString()

                        if (stackString != lastTrace && StackFrames.includeOwnCode(mainThread)) {
                            lastTrace = stackString
                            AnrReport(processErrorStateInfo.shortMsg, stackString).save()
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashGuard.report(AnrReporter::class.java, e)
            }
        }

        val logger = E2.Logger(10)
    }
}
