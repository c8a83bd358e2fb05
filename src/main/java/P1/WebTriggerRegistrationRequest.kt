/*
 * Builds the platform AdServices WebTriggerRegistrationRequest by turning each
 * WebRegistrationParam, in order, into a WebTriggerParams with its URI and debug-key flag, all for
 * one destination.
 */
package P1

import android.adservices.measurement.WebTriggerParams
import android.adservices.measurement.WebTriggerRegistrationRequest as AdServicesWebTriggerRegistrationRequest
import android.net.Uri

/** A request to register web triggers for one destination. */
class WebTriggerRegistrationRequest(private val webTriggerParams: List<WebRegistrationParam>, private val destination: Uri) {
    fun toAdServices(): AdServicesWebTriggerRegistrationRequest = AdServicesWebTriggerRegistrationRequest.Builder(
        webTriggerParams.map { WebTriggerParams.Builder(it.registrationUri).setDebugKeyAllowed(it.debugKeyAllowed).build() },
        destination,
    ).build()
}
