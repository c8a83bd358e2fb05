package transportruntime

import android.os.SystemClock
import scheduling.DefaultScheduler

class RuntimeConfig(val scheduler: DefaultScheduler) {
    fun interface Clock {
        fun getTime(): Long
    }

    val eventClock = Clock { System.currentTimeMillis() }
    val uptimeClock = Clock { SystemClock.elapsedRealtime() }
}
