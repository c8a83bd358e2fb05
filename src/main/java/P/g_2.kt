package P

import app.credentials.CredentialTypeException

class g_2(message: String?) : CredentialTypeException(message)
