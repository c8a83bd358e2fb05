/*
 * Creates and owns the measurement parts. SessionStorage is given the same EventLogger, so
 * resetting a session edits that logger's user properties. The companion checks throw
 * IllegalStateException on a null component.
 */
package measurement

class MeasurementService {
    val prefs = MeasurementPrefs()
    val logger = MeasurementLogger("FA")
    val config = MeasurementConfig()
    val eventLogger = EventLogger()
    private val sessionStorage = SessionStorage(eventLogger)

    /** Whether measurement collection is on. */
    var enabled = true

    fun sessionStorage(): SessionStorage = sessionStorage

    fun isEnabled(): Boolean = enabled

    companion object {
        @JvmStatic
        fun checkPrefs(p: Any?) = checkComponent(p)

        @JvmStatic
        fun checkLogger(l: Any?) = checkComponent(l)

        @JvmStatic
        fun checkComponent(c: Any?) {
            if (c == null) throw IllegalStateException("Component not created")
        }
    }
}
