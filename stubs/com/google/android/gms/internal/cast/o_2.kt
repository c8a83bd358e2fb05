// Stands in for a Play-services multi-role runnable; kind 11 is the cascading menu's delayed hover action.
package com.google.android.gms.internal.cast

import app.delegate.TaggedDelegate
import menu.CascadingPopup
import menu.MenuInfo
import menu.MenuItemModel
import menu.MenuModel

class o_2(
    private val a: Any?,
    private val b: Any?,
    private val c: Any?,
    private val d: Any?,
    private val kind: Int,
    private val flag: Boolean,
) : Runnable {
    override fun run() {
        // a: the hover delegate, b: the menu after the hovered one, c: the hovered item, d: its menu.
        val popup = (a as TaggedDelegate).target as CascadingPopup
        val next = b as MenuInfo?
        if (next != null) {
            popup.shouldCloseImmediately = true
            next.menu.close(false)
            popup.shouldCloseImmediately = false
        }
        val item = c as MenuItemModel
        // 4: open the submenu without closing the menu.
        if (item.isEnabled() && item.hasSubMenu()) (d as MenuModel).performItemAction(item, 4)
    }
}
