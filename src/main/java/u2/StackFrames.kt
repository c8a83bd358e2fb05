package u2

object StackFrames {
    // True when one of the thread's current frames is this project's own code.
    fun includeOwnCode(thread: Thread): Boolean = thread.stackTrace.any { it.className.startsWith("app.") }
}
