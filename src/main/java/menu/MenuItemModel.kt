/*
 * One menu item: whether it is enabled and whether it has a submenu.
 */
package menu

interface MenuItemModel {
    fun isEnabled(): Boolean

    fun hasSubMenu(): Boolean
}
