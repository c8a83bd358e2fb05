/*
 * Supplies a value on each get; CachingProducer wraps one to ask once.
 */
package inject

fun interface Producer {
    fun get(): Any?
}
