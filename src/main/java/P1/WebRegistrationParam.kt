/*
 * Pairs one registration URI with whether a debug key is allowed.
 */
package P1

import android.net.Uri

class WebRegistrationParam(val registrationUri: Uri, val debugKeyAllowed: Boolean)
