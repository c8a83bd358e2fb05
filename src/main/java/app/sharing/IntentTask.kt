package app.sharing

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

// A service intent being processed, with the completion source that ends the wait for it.
class IntentTask(val intent: Intent) {
    val taskCompletionSource = TaskCompletionSource<Void?>()
}
