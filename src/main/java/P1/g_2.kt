package P1

import android.adservices.measurement.WebSourceParams
import android.adservices.measurement.WebSourceRegistrationRequest
import android.net.Uri
import android.view.InputEvent

/** A request to register web sources. */
class g_2(
    private val webSourceParams: List<WebRegistrationParam>,
    private val topOriginUri: Uri,
    private val inputEvent: InputEvent? = null,
    private val appDestination: Uri? = null,
    private val webDestination: Uri? = null,
    private val verifiedDestination: Uri? = null,
) {
    fun toAdServices(): WebSourceRegistrationRequest = WebSourceRegistrationRequest.Builder(
        webSourceParams.map { WebSourceParams.Builder(it.registrationUri).setDebugKeyAllowed(it.debugKeyAllowed).build() },
        topOriginUri,
    )
        .setInputEvent(inputEvent)
        .setAppDestination(appDestination)
        .setWebDestination(webDestination)
        .setVerifiedDestination(verifiedDestination)
        .build()
}
