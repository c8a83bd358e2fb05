package menu

/** One showing level of a cascading popup. */
class MenuInfo(val menu: MenuModel)
