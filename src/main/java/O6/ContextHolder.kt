package O6

import android.content.Context

/** Holds the application context once the plugin is attached. */
class ContextHolder {
    var context: Context? = null
}
