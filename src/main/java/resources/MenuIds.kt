/*
 * Gives a short name to the add-credit-card menu id.
 */
package resources

/**
 * Menu resources used by the add-credit-card screen.
 */
object MenuIds {
    const val addCreditCardMenu = pl.selvario.tez.vipparker.R.menu.add_credit_card_menu
}
