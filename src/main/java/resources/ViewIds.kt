package resources

object ViewIds {
    const val saveItem = pl.selvario.tez.vipparker.R.id.action_save
}
