package menu

/** One menu of a cascading popup. */
interface MenuModel {
    fun close(allMenusAreClosing: Boolean)

    fun performItemAction(item: MenuItemModel, flags: Int): Boolean
}
