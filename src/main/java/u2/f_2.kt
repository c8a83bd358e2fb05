package u2

import androidx.datastore.preferences.core.Preferences
import java.util.Collections

/** An ANR report (cause and main-thread frames); the companion also makes preference keys. */
class f_2(val cause: String?, val stackTrace: String) {
    // Saves the report to the in-process list of pending reports.
    fun b() {
        pending.add(this)
    }

    companion object {
        val pending: MutableList<f_2> = Collections.synchronizedList(ArrayList())

        fun e(cause: String?, stackTrace: String) = f_2(cause, stackTrace)

        fun M(name: String): Preferences.Key<String> = Preferences.Key(name)
    }
}
