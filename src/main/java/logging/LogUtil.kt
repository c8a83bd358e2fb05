/*
 * Passes an error message and optional throwable straight to Android's Log.e.
 */
package logging

import android.util.Log

object LogUtil {
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
