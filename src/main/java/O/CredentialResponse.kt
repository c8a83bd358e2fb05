package O

import android.os.Bundle

// A credential response: its type and data.
class CredentialResponse(val type: String, val data: Bundle)
