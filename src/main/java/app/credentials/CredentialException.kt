/*
 * Exception base that keeps a CharSequence message as a String, with null staying null.
 */
package app.credentials

abstract class CredentialException(errorMessage: CharSequence?, type: String) :
    Exception(errorMessage?.toString())
