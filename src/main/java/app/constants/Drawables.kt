/*
 * Const aliases of R drawable ids, inlined wherever they are used.
 */
package app.constants

/**
 * Drawable resources used by the validation screen.
 */
object Drawables {
    const val backArrow = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
}
