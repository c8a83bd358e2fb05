/*
 * Throws NullPointerException when an authentication result is null, and otherwise does nothing.
 */
package compat

object ResultChecks {
    fun verify(value: Any?) {
        if (value == null) throw NullPointerException("Authentication result is null")
    }
}
