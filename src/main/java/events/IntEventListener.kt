/*
 * Declares a callback that receives a changed state as a plain integer.
 */
package events

interface IntEventListener {
    fun onStateChanged(state: Int)
}
