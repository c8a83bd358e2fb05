package app.sharing

import android.os.Bundle
import bridge.ResultMapper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import core.CoreApp
import java.util.concurrent.ExecutorService

// Steps of the installation-id token fetch: kind 1 asks for a token for the fetched installation id,
// kind 0 maps the reply to the token and ends the fetch's thread.
class TokenContinuation(private val handler: MultiTaskHandler, private val executor: ExecutorService, private val kind: Int) :
    Continuation<Any?, Task<Any?>> {
    override fun then(task: Task<Any?>): Task<Any?> {
        if (kind == 0) executor.shutdown()
        if (!task.isSuccessful) return task
        val rpc = handler.quaternary as MessagingRpc
        if (kind == 1) {
            val extras = Bundle()
            extras.putString("appid", task.result as String)
            return rpc.startRpc(MessagingMetadata.defaultSenderId(handler.secondary as CoreApp), extras, true)
        }
        return Tasks.forResult(ResultMapper(rpc, 9).then(task))
    }
}
