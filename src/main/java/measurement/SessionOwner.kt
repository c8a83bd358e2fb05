package measurement

/** Owns the measurement session; its calls must run on the worker thread after initialization. */
class SessionOwner(val service: MeasurementService, private val worker: Thread) {
    var initialized = false

    fun assertWorkerThread() {
        if (Thread.currentThread() !== worker) throw IllegalStateException("Call expected from worker thread")
    }

    fun assertInitialized() {
        if (!initialized) throw IllegalStateException("Not initialized")
    }
}
