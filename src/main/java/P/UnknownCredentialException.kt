package P

import app.credentials.CredentialTypeException

// A credential error of unknown type, carrying only a message.
class UnknownCredentialException(message: String?) : CredentialTypeException(message)
