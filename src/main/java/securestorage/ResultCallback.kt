/*
 * Reports either a success value of any type or a failure's exception.
 */
package securestorage

interface ResultCallback {
    fun onSuccess(result: Any?)

    fun onFailure(e: Exception)
}
