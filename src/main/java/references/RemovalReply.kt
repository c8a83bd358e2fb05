package references

import W6.ResultBox
import android.util.Log

// Kind 1 ignores the outcome (a postMessage reply).
// Kind 0: the outcome of asking Dart to drop its strong reference to `identifier`; a failure is logged.
class RemovalReply(private val kind: Int, private val identifier: Long = 0L) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val error = ResultBox.exceptionOrNull((result as ResultBox).value)
        if (kind == 0 && error != null) {
            Log.e("ReferenceTracker", "Failed to remove the Dart strong reference with identifier $identifier", error)
        }
        return null
    }
}
