/*
 * Holds a menu id, search_menu, which Menus.searchMenu also names.
 */
package res

/**
 * Menu resources used by the search screen.
 */
object IconResources {
    const val voiceMenu = pl.selvario.tez.vipparker.R.menu.search_menu
}
