/*
 * Gives a short name to the toolbar title font id.
 */
package res

/**
 * Font resources used by the custom widgets.
 */
object Fonts {
    const val toolbarTitle = pl.selvario.tez.vipparker.R.font.toolbar_title
}
