/*
 * Gives short names to the info and save action item ids.
 */
package resources

/**
 * View and menu item ids used by the buy-validations and add-card screens.
 */
object ViewIds {
    const val infoItem = pl.selvario.tez.vipparker.R.id.action_info
    const val saveItem = pl.selvario.tez.vipparker.R.id.action_save
}
