/*
 * Throws IllegalArgumentException, without a message, whenever the given condition is false.
 */
package guards

object Guard {
    fun checkArgument(ok: Boolean) {
        if (!ok) throw IllegalArgumentException()
    }
}
