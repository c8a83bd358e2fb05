package create

import listener.ResultListener

// A credential-creation request and the callback that gets its outcome.
class CreateRequestController(private val callback: ResultListener) {
    fun getCallback() = callback
}
