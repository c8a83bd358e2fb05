package B4

import android.util.Log
import messages.DetailedException

object PluginErrors {
    // Builds the plugin error and logs it.
    fun create(code: String, message: String, details: String): Throwable {
        Log.e("PluginError", "$code: $message")
        return DetailedException(code, message, details)
    }
}
