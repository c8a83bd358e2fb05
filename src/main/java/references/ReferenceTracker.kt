package references

import callbacks.CallbackAdapter
import java.lang.ref.WeakReference

// The webview instance manager: instances by identifier; the listener hears of finalized ones.
class ReferenceTracker(val listener: CallbackAdapter) {
    val weakInstances = HashMap<Long, WeakReference<Any>>()
    val strongInstances = HashMap<Long, Any>()

    fun identifierOf(instance: Any): Long? = weakInstances.entries.firstOrNull { it.value.get() === instance }?.key

    fun instanceOf(identifier: Long): Any? = strongInstances[identifier] ?: weakInstances[identifier]?.get()

    fun containsInstance(instance: Any?): Boolean = instance != null && identifierOf(instance) != null
}
