/*
 * Pairs a callback with a value; dispatch calls the callback with that value.
 */
package callbacks

class CallbackDispatch(val callback: (Any?) -> Unit, val value: Any?) {
    companion object {
        fun dispatch(cd: CallbackDispatch) = cd.callback(cd.value)
    }
}
