/*
 * Holds the card background and card icon drawable resource ids as compile-time constants. They
 * come in pairs, one background and one icon for each card brand, plus a default pair. Each
 * constant aliases a generated R.drawable id, so callers can use these names in place of those
 * ids. Keeping each brand's pair side by side means that adding a brand takes exactly two entries.
 */
package app.styles

object Drawables {
    const val cardDefault = pl.selvario.tez.vipparker.R.drawable.card_bg_default
    const val iconDefault = pl.selvario.tez.vipparker.R.drawable.card_icon_default
    const val cardAmericanExpress = pl.selvario.tez.vipparker.R.drawable.card_bg_american_express
    const val iconAmericanExpress = pl.selvario.tez.vipparker.R.drawable.card_icon_american_express
    const val cardMasterCard = pl.selvario.tez.vipparker.R.drawable.card_bg_master_card
    const val iconMasterCard = pl.selvario.tez.vipparker.R.drawable.card_icon_master_card
    const val cardVisa = pl.selvario.tez.vipparker.R.drawable.card_bg_visa
    const val iconVisa = pl.selvario.tez.vipparker.R.drawable.card_icon_visa
    const val cardDiscover = pl.selvario.tez.vipparker.R.drawable.card_bg_discover
    const val iconDiscover = pl.selvario.tez.vipparker.R.drawable.card_icon_discover
    const val cardDinersClub = pl.selvario.tez.vipparker.R.drawable.card_bg_diners_club
    const val iconDinersClub = pl.selvario.tez.vipparker.R.drawable.card_icon_diners_club
    const val cardJcb = pl.selvario.tez.vipparker.R.drawable.card_bg_jcb
    const val iconJcb = pl.selvario.tez.vipparker.R.drawable.card_icon_jcb
}
