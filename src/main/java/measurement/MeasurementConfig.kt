package measurement

import java.util.concurrent.atomic.AtomicBoolean

class MeasurementConfig {
    /** A null appId reads the global value, the only one kept. */
    fun isFlagEnabled(appId: String?, flag: AtomicBoolean): Boolean = flag.get()
}
