package replies

import W6.g_2
import W6.h_2
import h7.l_2
import messages.DetailedException

object Replies {
    // The callback receives a failed result box carrying the error.
    fun sendError(callback: l_2, error: DetailedException) {
        callback.invoke(h_2(g_2(error)))
    }
}
