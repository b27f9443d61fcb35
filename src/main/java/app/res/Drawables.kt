/*
 * Compile-time aliases for drawable resource ids, so that callers refer to the ids only through
 * this object.
 */
package app.res

/**
 * Drawable resources used by the help and custom-tip screens and the info dialog.
 */
object Drawables {
    const val errorIcon = pl.selvario.tez.vipparker.R.drawable.ic_error
    /**
     * Points at icon_arrow_back, the same drawable that both back entries in
     * app.resources.Drawables use.
     */
    const val ic_back_arrow = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    /**
     * The help icons are numbered 1 to 7 and pair with help_item_N_title and help_item_N_text in
     * Strings.
     */
    const val ic_help_item_1 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_1
    const val ic_help_item_2 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_2
    const val ic_help_item_3 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_3
    const val ic_help_item_4 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_4
    const val ic_help_item_5 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_5
    const val ic_help_item_6 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_6
    const val ic_help_item_7 = pl.selvario.tez.vipparker.R.drawable.ic_help_item_7
}
