package references

import android.os.Handler
import android.os.Looper
import app.dispatch.ActionRunnable
import callbacks.CallbackAdapter
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

// The webview instance manager: instances by identifier; the listener hears of finalized ones.
// From its creation until stopped, releaseTask drains the collected references every releaseIntervalMillis.
class ReferenceTracker(val listener: CallbackAdapter) {
    val weakInstances = HashMap<Long, WeakReference<Any>>()
    val strongInstances = HashMap<Long, Any>()
    val referenceQueue = ReferenceQueue<Any>()
    val referenceIds = HashMap<TrackedReference, Long>()
    val handler = Handler(Looper.getMainLooper())
    val releaseTask: Runnable = ActionRunnable(this, 18)
    val releaseIntervalMillis = 3000L

    @Volatile
    var stopped = false

    init {
        handler.postDelayed(releaseTask, releaseIntervalMillis)
    }

    fun identifierOf(instance: Any): Long? = weakInstances.entries.firstOrNull { it.value.get() === instance }?.key

    fun instanceOf(identifier: Long): Any? = strongInstances[identifier] ?: weakInstances[identifier]?.get()

    fun containsInstance(instance: Any?): Boolean = instance != null && identifierOf(instance) != null
}
