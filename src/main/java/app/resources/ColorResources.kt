/*
 * Compile-time alias for the tint colour id of the clear icon.
 */
package app.resources

/**
 * Colour resources used by the clear button of text fields.
 */
object ColorResources {
    const val clearIconTint = pl.selvario.tez.vipparker.R.color.clear_icon_tint
}
