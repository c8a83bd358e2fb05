package X

import listener.ResultListener

// A credential request; g gives the callback that gets its outcome.
class c_2(private val callback: ResultListener) {
    fun g() = callback
}
