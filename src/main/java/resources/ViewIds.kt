package resources

/**
 * View and menu item ids used by the buy-validations screen.
 */
object ViewIds {
    const val infoItem = pl.selvario.tez.vipparker.R.id.action_info
}
