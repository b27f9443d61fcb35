/*
 * Gives a short name to the toolbar title style id.
 */
package res

/**
 * Style resources used by the custom widgets.
 */
object Styles {
    const val toolbarTitle = pl.selvario.tez.vipparker.R.style.ToolbarTitle
}
