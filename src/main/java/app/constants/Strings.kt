/*
 * Const aliases of R string ids, so callers refer to resources through these names. Being const,
 * each value is inlined at its use sites.
 */
package app.constants

/**
 * String resources used by the validation screen.
 */
object Strings {
    const val addCardDialogMessage = pl.selvario.tez.vipparker.R.string.add_card_dialog_message
    const val addCardDialogTitle = pl.selvario.tez.vipparker.R.string.add_card_dialog_title
    const val cancelButton = pl.selvario.tez.vipparker.R.string.button_cancel
    const val confirmButton = pl.selvario.tez.vipparker.R.string.button_confirm
    const val emptyIdentifierError = pl.selvario.tez.vipparker.R.string.empty_identifier_error
    const val phoneNumberNotFoundError = pl.selvario.tez.vipparker.R.string.phone_number_not_found_error
    /**
     * This constant's name differs from its resource name, loyalty_card_not_found_error.
     */
    const val tezCardNotFoundError = pl.selvario.tez.vipparker.R.string.loyalty_card_not_found_error
    const val ticketNumberNotFoundError = pl.selvario.tez.vipparker.R.string.ticket_number_not_found_error
    const val validationScreenTitle = pl.selvario.tez.vipparker.R.string.validation_screen_title
}
