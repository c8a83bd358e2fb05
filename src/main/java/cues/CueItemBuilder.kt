/*
 * Collects a cue's text, line, position, size and vertical settings, then builds a CueItem from
 * them.
 */
package cues

// Unset numbers are -Float.MAX_VALUE and Int.MIN_VALUE.
class CueItemBuilder {
    var text: CharSequence? = null
    var line = -Float.MAX_VALUE
    var lineType = Int.MIN_VALUE
    var lineAnchor = Int.MIN_VALUE
    var position = -Float.MAX_VALUE
    var size = -Float.MAX_VALUE
    var textSizeType = Int.MIN_VALUE
    var textSize = -Float.MAX_VALUE
    var verticalType = Int.MIN_VALUE

    /**
     * Fields without a setter get fixed values: null alignments and bitmap, unset anchor and
     * height, no window colour, and zero shear and z-index.
     */
    fun build() = CueItem(
        text, null, null, null, line, lineType, lineAnchor, position, Int.MIN_VALUE, textSizeType, textSize, size,
        -Float.MAX_VALUE, false, -16777216, verticalType, 0f, 0,
    )
}
