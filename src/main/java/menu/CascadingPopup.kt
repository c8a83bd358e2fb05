package menu

import android.os.Handler

class CascadingPopup(val handler: Handler) {
    /** Showing menus, outermost first. */
    val showingMenus = ArrayList<MenuInfo>()

    var shouldCloseImmediately = false
}
