package B4

import android.util.Log
import messages.DetailedException

object a_2 {
    // Builds the plugin error and logs it.
    fun s(code: String, message: String, details: String): Throwable {
        Log.e("PluginError", "$code: $message")
        return DetailedException(code, message, details)
    }
}
