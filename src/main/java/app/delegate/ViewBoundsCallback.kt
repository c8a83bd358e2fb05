package app.delegate

import android.view.View

/** Gives a view-bounds check the parent's and children's edges along one axis. */
interface ViewBoundsCallback {
    fun childAt(index: Int): View?

    fun parentStart(): Int

    fun parentEnd(): Int

    fun childStart(view: View): Int

    fun childEnd(view: View): Int
}
