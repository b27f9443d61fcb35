/*
 * Compile-time aliases for the confirm, decline and OK button texts. Decline points at
 * button_cancel.
 */
package app.runtime

/**
 * String resources used by the normal and warning dialogs.
 */
object Strings {
    const val dialog_confirm = pl.selvario.tez.vipparker.R.string.button_confirm
    const val dialog_decline = pl.selvario.tez.vipparker.R.string.button_cancel
    const val dialog_ok = pl.selvario.tez.vipparker.R.string.button_ok
}
