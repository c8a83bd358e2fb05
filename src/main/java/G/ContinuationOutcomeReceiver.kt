/*
 * Bridges a platform OutcomeReceiver to a suspended coroutine, using the receiver itself as the
 * AtomicBoolean flag that the first of onResult or onError claims.
 */
package G

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes the continuation once, with the outcome's result or its error. */
class ContinuationOutcomeReceiver<R>(private val continuation: Continuation<R>) : AtomicBoolean(false), OutcomeReceiver<R, Exception> {
    override fun onResult(result: R) {
        // Later outcomes lose compareAndSet, because resuming a continuation twice is an error.
        if (compareAndSet(false, true)) continuation.resume(result)
    }

    override fun onError(error: Exception) {
        if (compareAndSet(false, true)) continuation.resumeWithException(error)
    }
}
