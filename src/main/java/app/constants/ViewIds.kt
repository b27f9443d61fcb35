/*
 * Names the three radio ids by search type: first is phone, second is ticket, third is tezCard.
 */
package app.constants

/**
 * View ids used by the validation screen: the search-type radio buttons of its footer card.
 */
object ViewIds {
    const val phoneRadio = pl.selvario.tez.vipparker.R.id.first_radio
    const val ticketRadio = pl.selvario.tez.vipparker.R.id.second_radio
    const val tezCardRadio = pl.selvario.tez.vipparker.R.id.third_radio
}
