// Stands in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process): the whole process's lifecycle, with the
// activity counters and sent flags that its delayed pause/stop (ActionRunnable kind 25) reads.
package androidx.lifecycle

class ProcessLifecycleOwner : LifecycleOwner {
    var resumedCounter = 0
    var startedCounter = 0
    var pauseSent = true
    var stopSent = true
    val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry
}
