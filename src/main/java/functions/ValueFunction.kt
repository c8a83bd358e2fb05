/*
 * Single-method function from one nullable value to another.
 */
package functions

fun interface ValueFunction {
    fun invoke(value: Any?): Any?
}
