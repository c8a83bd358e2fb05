// Stands in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime): holds the state and tells observers of each event.
package androidx.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

class LifecycleRegistry(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = CopyOnWriteArrayList<LifecycleObserver>()

    override var currentState = State.INITIALIZED

    override fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        for (o in observers) if (o is LifecycleEventObserver) o.onStateChanged(owner, event)
    }
}
