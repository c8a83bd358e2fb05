/*
 * Declares callbacks for hover entering and leaving a menu item.
 */
package widget

import menu.MenuItemModel
import menu.MenuModel

interface MenuHoverListener {
    fun onHoverEnter(menu: MenuModel, item: MenuItemModel)

    fun onHoverExit(menu: MenuModel, item: MenuItemModel)
}
