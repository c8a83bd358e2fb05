/*
 * Null and empty checks that return the checked value or throw.
 */
package checks

object Require {
    fun <T> notNull(value: T?): T {
        if (value == null) throw NullPointerException("null reference")
        return value
    }

    fun notEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }
}
