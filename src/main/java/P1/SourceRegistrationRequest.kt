package P1

import android.net.Uri
import android.view.InputEvent

/** Several source URIs to register with one optional input event. */
class SourceRegistrationRequest(val registrationUris: List<Uri>, val inputEvent: InputEvent? = null)
