/*
 * Exposes the card form text string resource id as a constant.
 */
package app.styles

object Strings {
    const val cardFormText = pl.selvario.tez.vipparker.R.string.card_form_text
}
