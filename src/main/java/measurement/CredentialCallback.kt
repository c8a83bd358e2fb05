/*
 * Listener for the measurement SDK that repackages each event as a Bundle and triggers message
 * kind 3 on the handler held in the owner's target.
 */
package measurement

import android.os.Bundle
import app.dispatch2.DispatchHandler
import app.handler.PluginHandler
import com.google.android.gms.measurement.api.AppMeasurementSdk

// Hands each named measurement event to the owner's DispatchHandler.
class CredentialCallback(private val owner: PluginHandler) : AppMeasurementSdk.OnEventListener {
    override fun onEvent(origin: String?, name: String?, params: Bundle?, timestampInMillis: Long) {
        // The nullable cast lets an unset target skip delivery, and events without a name are
        // dropped as well.
        val handler = owner.target as DispatchHandler?
        if (handler != null && name != null) {
            val extras = Bundle()
            extras.putString("name", name)
            extras.putLong("timestampInMillis", timestampInMillis)
            extras.putBundle("params", params)
            handler.onMessageTriggered(3, extras)
        }
    }
}
