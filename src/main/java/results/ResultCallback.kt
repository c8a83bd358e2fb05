/*
 * A single-method callback that takes one result of any type, null included.
 */
package results

interface ResultCallback {
    fun onResult(result: Any?)
}
