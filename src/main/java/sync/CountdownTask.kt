package sync

// Counts runs down under lock; reaching zero finishes it.
class CountdownTask(var remaining: Int) {
    val lock = Any()
    var cancelled = false
    var error: Exception? = null
    var done = false
        private set

    fun finish() {
        done = true
    }
}
