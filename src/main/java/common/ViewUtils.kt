/*
 * Finds an activity's root view through its window's decor view, null-safely.
 */
package common

import android.app.Activity
import android.view.View

object ViewUtils {
    fun getRootView(activity: Activity?): View? = activity?.window?.decorView?.rootView
}
