/*
 * Writes info-level messages to Android Log under one fixed tag; logWith appends the value after a
 * colon.
 */
package measurement

import android.util.Log

class MeasurementLogger(private val tag: String) {
    val info = Info()

    fun tag(): String = tag

    inner class Info {
        fun log(message: String) {
            Log.i(tag, message)
        }

        fun logWith(value: Any?, message: String) {
            Log.i(tag, "$message: $value")
        }
    }
}
