package retrieval

import listener.ResultListener

// A credential-retrieval request and the callback that gets its outcome.
class GetRequestController(private val callback: ResultListener) {
    fun getCallback() = callback
}
