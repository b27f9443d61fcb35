/*
 * Compile-time aliases for the size of the clear icon and its touch offset, as dimension resource
 * ids.
 */
package app.resources

/**
 * Dimension resources used by the clear button of text fields.
 */
object Dimens {
    const val clearIconHeight = pl.selvario.tez.vipparker.R.dimen.clear_icon_height
    const val clearIconTouchOffset = pl.selvario.tez.vipparker.R.dimen.clear_icon_touch_offset
    const val clearIconWidth = pl.selvario.tez.vipparker.R.dimen.clear_icon_width
}
