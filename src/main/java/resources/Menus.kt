/*
 * Gives a short name to the buy-validations menu id.
 */
package resources

/**
 * Menu resources used by the validation-purchase screen.
 */
object Menus {
    const val buyValidationsMenu = pl.selvario.tez.vipparker.R.menu.buy_validations_menu
}
