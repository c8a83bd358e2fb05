/*
 * Turns a finished messaging task into its registration_id string, or throws the task's exception,
 * IOException SERVICE_NOT_AVAILABLE on a null reply, or an IOException carrying the reply's error
 * string.
 */
package bridge

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.IOException

// Kind 9: maps the messaging service's reply bundle to the token.
class ResultMapper(private val target: Any?, private val kind: Int) : Continuation<Any?, Any?> {
    override fun then(task: Task<Any?>): Any? {
        task.exception?.let { throw it }
        val reply = task.result as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
        reply.getString("error")?.let { throw IOException(it) }
        return reply.getString("registration_id")
    }
}
