/*
 * Gives short names to the spinner colour ids from the app's R class; each is a compile-time
 * constant, so callers use these names instead of R directly.
 */
package res

/**
 * Colour resources used by the spinner adapters and the contact screens.
 */
object ColorResources {
    const val dividerColor = pl.selvario.tez.vipparker.R.color.divider_color
    const val iconTint = pl.selvario.tez.vipparker.R.color.spinner_icon_tint
    const val itemBackground = pl.selvario.tez.vipparker.R.color.spinner_item_background
    const val itemText = pl.selvario.tez.vipparker.R.color.spinner_item_text
    const val selectedBackground = pl.selvario.tez.vipparker.R.color.spinner_selected_background
}
