/*
 * Gives short names to menu ids; searchMenu is the same id as IconResources.voiceMenu.
 */
package res

/**
 * Menu resources used by the main, account, add-driver and search screens.
 */
object Menus {
    const val addDriverMenu = pl.selvario.tez.vipparker.R.menu.add_driver_menu
    const val mainMenu = pl.selvario.tez.vipparker.R.menu.main_menu
    const val menu_account = pl.selvario.tez.vipparker.R.menu.menu_account
    const val searchMenu = pl.selvario.tez.vipparker.R.menu.search_menu
}
