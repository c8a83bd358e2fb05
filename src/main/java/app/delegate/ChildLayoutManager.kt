package app.delegate

import android.view.View
import android.view.ViewGroup

/** Lays out the children of host; gives its width, paddings and children. */
class ChildLayoutManager(private val host: ViewGroup) {
    val width: Int
        get() = host.width

    fun paddingLeft(): Int = host.paddingLeft

    fun paddingRight(): Int = host.paddingRight

    fun childAt(index: Int): View? = host.getChildAt(index)
}
