/*
 * Declares a single callback that receives a selected position.
 */
package widget

interface ListHost {
    fun onSelected(position: Int)
}
