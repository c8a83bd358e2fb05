package replies

import W6.Failure
import W6.ResultBox
import messages.DetailedException

object Replies {
    // The callback receives a failed result box carrying the error.
    fun sendError(callback: (Any?) -> Any?, error: DetailedException) {
        callback.invoke(ResultBox(Failure(error)))
    }
}
