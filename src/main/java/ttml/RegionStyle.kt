/*
 * Immutable layout values for one region, read-only once constructed.
 */
package ttml

class RegionStyle(
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val width: Float,
    val height: Float,
    val textSizeType: Int,
    val textSize: Float,
    val verticalType: Int,
)
