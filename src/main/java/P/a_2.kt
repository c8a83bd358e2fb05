package P

import app.credentials.CredentialTypeException

// A credential error of unknown type, carrying only a message.
class a_2(message: String?) : CredentialTypeException(message)
