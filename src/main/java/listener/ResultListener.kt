/*
 * Callback pair: onResult takes a success value, onError a failure value.
 */
package listener

interface ResultListener {
    fun onResult(o: Any?)

    fun onError(o: Any?)
}
