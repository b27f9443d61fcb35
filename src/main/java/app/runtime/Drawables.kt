/*
 * Compile-time alias for the drawable id of the alert icon.
 */
package app.runtime

/**
 * Drawable resources used by the normal and progress dialogs.
 */
object Drawables {
    const val ic_alert = pl.selvario.tez.vipparker.R.drawable.ic_alert
}
