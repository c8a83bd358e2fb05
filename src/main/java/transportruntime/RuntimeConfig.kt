/*
 * Construction publishes this object into a volatile static that getInstance reads, and
 * getInstance throws until one exists. eventClock reads wall-clock milliseconds, while uptimeClock
 * reads milliseconds since boot, which wall-clock changes leave unaffected.
 */
package transportruntime

import android.os.SystemClock
import scheduling.DefaultScheduler

// The transport runtime; the last one made is the instance.
class RuntimeConfig(val scheduler: DefaultScheduler, val uploader: Uploader) {
    fun interface Clock {
        fun getTime(): Long
    }

    val eventClock = Clock { System.currentTimeMillis() }
    val uptimeClock = Clock { SystemClock.elapsedRealtime() }

    init {
        instance = this
    }

    companion object {
        @Volatile
        private var instance: RuntimeConfig? = null

        @JvmStatic
        fun getInstance() = instance ?: throw IllegalStateException("Not initialized!")
    }
}
