/*
 * Supplies a current time in milliseconds; TransformVariant computes settings expiry from it.
 */
package extractor

fun interface TimeProvider {
    fun currentTimeMillis(): Long
}
