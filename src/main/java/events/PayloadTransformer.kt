/*
 * Single-method function that maps one nullable payload value to another.
 */
package events

fun interface PayloadTransformer {
    fun apply(input: Any?): Any?
}
