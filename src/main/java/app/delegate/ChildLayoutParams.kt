/*
 * Margin layout params that also carry each child's decoration insets rectangle.
 */
package app.delegate

import android.graphics.Rect
import android.view.ViewGroup

class ChildLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    /** The child's decoration insets. */
    val insets = Rect()
}
