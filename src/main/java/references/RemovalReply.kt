package references

import W6.h_2
import android.util.Log
import h7.l_2

// Kind 1 ignores the outcome (a postMessage reply).
// Kind 0: the outcome of asking Dart to drop its strong reference to `identifier`; a failure is logged.
class RemovalReply(private val kind: Int, private val identifier: Long = 0L) : l_2 {
    override fun invoke(p0: Any?): Any? {
        val error = h_2.a((p0 as h_2).a)
        if (kind == 0 && error != null) {
            Log.e("ReferenceTracker", "Failed to remove the Dart strong reference with identifier $identifier", error)
        }
        return null
    }
}
