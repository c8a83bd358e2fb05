package V

import listener.ResultListener

// A credential request; f gives the callback that gets its outcome.
class d_2(private val callback: ResultListener) {
    fun f() = callback
}
