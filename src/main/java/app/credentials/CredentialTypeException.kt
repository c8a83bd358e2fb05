/*
 * Credential exception whose type can be a fixed unknown type, a type the caller passes, or one
 * built from a DomError.
 */
package app.credentials

import Q.DomError

open class CredentialTypeException : CredentialException {
    companion object {
        const val UNKNOWN_CODE = 0

        const val DEFAULT_CODE = 0
        /**
         * Appends the DomError's type after a slash to a fixed prefix, so the result is never
         * empty.
         */
        private fun typeOf(domError: DomError): String {
            return "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/${domError.type}"
        }
    }

    constructor(errorMessage: CharSequence?) : super(
        errorMessage,
        "android.credentials.GetCredentialException.TYPE_UNKNOWN",
    ) {
    }

    constructor(errorMessage: CharSequence?, type: String) : super(
        errorMessage,
        type,
    ) {
        // Runs after the superclass constructor, and an empty type throws
        // IllegalArgumentException.
        require(type.isNotEmpty()) { "type must not be empty" }

    }

    constructor(domError: DomError, errorMessage: String?) : super(
        errorMessage,
        typeOf(domError),
    ) {
        require(typeOf(domError).isNotEmpty()) { "type must not be empty" }

    }

}
