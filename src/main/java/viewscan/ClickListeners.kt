package viewscan

import android.view.View
import java.util.Collections

object ClickListeners {
    // Hash codes of the views that have a tracking listener.
    val trackedViews: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    // Hears each tracked click: the activity's name and the view's text.
    @Volatile
    var onClick: ((activityName: String, text: String) -> Unit)? = null

    // Once per view: the view's own click listener still runs, then the click is reported.
    fun attach(view: View, rootView: View, activityName: String) {
        if (!trackedViews.add(view.hashCode())) return
        val previous = existingListener(view)
        view.setOnClickListener {
            previous?.onClick(it)
            onClick?.invoke(activityName, ViewHierarchy.getText(it))
        }
    }

    private fun existingListener(view: View): View.OnClickListener? {
        val info = View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }.get(view) ?: return null
        return info.javaClass.getDeclaredField("mOnClickListener").apply { isAccessible = true }.get(info) as View.OnClickListener?
    }
}
