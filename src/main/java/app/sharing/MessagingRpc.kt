/*
 * Sends a REGISTER intent with sender, scope and app-id extras to the Play services package and
 * returns a Task that the service's first reply Bundle completes. TokenContinuation starts it, and
 * ResultMapper reads the reply.
 */
package app.sharing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import core.CoreApp
import java.io.IOException

// Asks the platform's messaging service for a token; the task ends with the service's reply bundle.
class MessagingRpc(val firebaseApp: CoreApp, private val context: Context) {
    fun startRpc(senderId: String, extras: Bundle, useInstallationId: Boolean): Task<Any?> {
        // These extras are written into the caller's own bundle.
        extras.putString("sender", senderId)
        extras.putString("scope", "*")
        extras.putString("gmp_app_id", firebaseApp.options.applicationId)
        if (useInstallationId) extras.putString("installation_id_enabled", "1")
        val intent = Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms")
        // If no service handles the intent, the task fails at once instead of starting one.
        if (context.packageManager.queryIntentServices(intent, 0).isEmpty()) {
            return Tasks.forException(IOException("MISSING_INSTANCEID_SERVICE"))
        }
        val reply = TaskCompletionSource<Any?>()
        // trySetResult keeps the first message's data and ignores any later ones.
        val messenger = Messenger(Handler(Looper.getMainLooper()) { msg -> reply.trySetResult(msg.data); true })
        context.startService(intent.putExtras(extras).putExtra("google.messenger", messenger))
        return reply.task
    }
}
