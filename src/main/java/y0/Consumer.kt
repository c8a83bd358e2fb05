/*
 * Single-method interface accepting one nullable value; fun interface lets lambdas implement it.
 */
package y0

fun interface Consumer {
    fun accept(value: Any?)
}
