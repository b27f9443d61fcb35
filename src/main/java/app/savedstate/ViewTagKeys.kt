/*
 * Compile-time alias for the view id that serves as a tag key for the saved-state owner of a view
 * tree.
 */
package app.savedstate

/**
 * View tag keys used by this package.
 */
object ViewTagKeys {
    const val viewTreeSavedStateOwner = pl.selvario.tez.vipparker.R.id.view_tree_saved_state_owner
}
