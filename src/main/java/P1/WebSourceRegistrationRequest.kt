/*
 * Collects web source registrations and builds the platform AdServices
 * WebSourceRegistrationRequest from them. Each WebRegistrationParam becomes one WebSourceParams,
 * in list order, under the single top-origin URI, and the input event and the three destinations
 * are optional and default to null.
 */
package P1

import android.adservices.measurement.WebSourceParams
import android.adservices.measurement.WebSourceRegistrationRequest as AdServicesWebSourceRegistrationRequest
import android.net.Uri
import android.view.InputEvent

/** A request to register web sources. */
class WebSourceRegistrationRequest(
    private val webSourceParams: List<WebRegistrationParam>,
    private val topOriginUri: Uri,
    private val inputEvent: InputEvent? = null,
    private val appDestination: Uri? = null,
    private val webDestination: Uri? = null,
    private val verifiedDestination: Uri? = null,
) {
    /**
     * Null values are handed to the builder's setters unchanged.
     */
    fun toAdServices(): AdServicesWebSourceRegistrationRequest = AdServicesWebSourceRegistrationRequest.Builder(
        webSourceParams.map { WebSourceParams.Builder(it.registrationUri).setDebugKeyAllowed(it.debugKeyAllowed).build() },
        topOriginUri,
    )
        .setInputEvent(inputEvent)
        .setAppDestination(appDestination)
        .setWebDestination(webDestination)
        .setVerifiedDestination(verifiedDestination)
        .build()
}
