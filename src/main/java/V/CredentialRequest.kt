package V

import listener.ResultListener

// A credential request; callback() gives the callback that gets its outcome.
class CredentialRequest(private val callback: ResultListener) {
    fun callback() = callback
}
