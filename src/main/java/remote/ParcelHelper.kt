/*
 * Holds one constant flag, 0, exposed as a static Java field.
 */
package remote

object ParcelHelper {
    @JvmField val flag = 0
}
