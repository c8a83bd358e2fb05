package u2

object i_2 {
    // True when one of the thread's current frames is this project's own code.
    fun r(thread: Thread): Boolean = thread.stackTrace.any { it.className.startsWith("app.") }
}
