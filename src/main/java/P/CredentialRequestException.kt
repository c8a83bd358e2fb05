/*
 * A credential-type exception that carries only an optional message.
 */
package P

import app.credentials.CredentialTypeException

class CredentialRequestException(message: String?) : CredentialTypeException(message)
