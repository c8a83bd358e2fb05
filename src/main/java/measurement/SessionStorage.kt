package measurement

/** State that belongs to the current session. */
class SessionStorage(private val eventLogger: EventLogger) {
    fun resetSession() {
        eventLogger.userProperties.remove("_sid")
    }
}
