package P1

import android.adservices.measurement.WebTriggerParams
import android.adservices.measurement.WebTriggerRegistrationRequest
import android.net.Uri

/** A request to register web triggers for one destination. */
class h_2(private val webTriggerParams: List<WebRegistrationParam>, private val destination: Uri) {
    fun toAdServices(): WebTriggerRegistrationRequest = WebTriggerRegistrationRequest.Builder(
        webTriggerParams.map { WebTriggerParams.Builder(it.registrationUri).setDebugKeyAllowed(it.debugKeyAllowed).build() },
        destination,
    ).build()
}
