/*
 * Takes analytics events; DispatchHandler passes a nullable name and a non-null bundle.
 */
package analytics

import android.os.Bundle

interface AnalyticsEventReceiver {
    fun onEvent(name: String?, bundle: Bundle)
}
