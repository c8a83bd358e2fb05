/*
 * Walks a view tree to collect clickable views depth first and to flatten text. getText returns a
 * TextView's own text, joins a group's non-empty child texts recursively with spaces, and returns
 * an empty string for any other view.
 */
package viewscan

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewHierarchy {
    // Depth first, the root included.
    fun getClickableViews(root: View): List<View> {
        val views = ArrayList<View>()
        if (root.isClickable) views.add(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) views.addAll(getClickableViews(root.getChildAt(i)))
        return views
    }

    // A group's text is its children's non-empty texts, space-separated.
    fun getText(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).map { getText(view.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        else -> ""
    }
}
