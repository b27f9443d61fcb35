/*
 * Exposes the card form text and hint color resource ids as constants.
 */
package app.styles

object ColorResources {
    const val cardText = pl.selvario.tez.vipparker.R.color.card_form_text
    const val cardHint = pl.selvario.tez.vipparker.R.color.card_form_hint
}
