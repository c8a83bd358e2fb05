/*
 * Returns an object for a name, or null; usable as a lambda.
 */
package backends

fun interface BackendLookup {
    fun get(name: String): Any?
}
