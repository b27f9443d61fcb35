/*
 * Gives short names to string ids from the app's R class for several screens. Most screens come as
 * pairs: a title with a message for each dialog, and a prompt with a required-field error for each
 * field. Each constant is an id, not text, so it must still be resolved through a Context.
 */
package resources

/**
 * String resources used by the card, car, code, tip and validation-purchase screens.
 */
object Strings {
    /**
     * addCardButton and cancelButton map to button_-prefixed resources, so their resource names
     * are the reverse of their Kotlin names.
     */
    const val addCardButton = pl.selvario.tez.vipparker.R.string.button_add_card
    const val addCardTitle = pl.selvario.tez.vipparker.R.string.add_card_title
    const val areaLabel = pl.selvario.tez.vipparker.R.string.area_label
    const val buyValidationsTitle = pl.selvario.tez.vipparker.R.string.buy_validations_title
    const val cancelButton = pl.selvario.tez.vipparker.R.string.button_cancel
    /**
     * Car requested and car unavailable each have a title and message pair, which are meant for
     * the same dialog.
     */
    const val carRequestedMessage = pl.selvario.tez.vipparker.R.string.car_requested_message
    const val carRequestedTitle = pl.selvario.tez.vipparker.R.string.car_requested_title
    const val carUnavailableMessage = pl.selvario.tez.vipparker.R.string.car_unavailable_message
    const val carUnavailableTitle = pl.selvario.tez.vipparker.R.string.car_unavailable_title
    const val cardAddedMessage = pl.selvario.tez.vipparker.R.string.card_added_message
    const val cardExpired = pl.selvario.tez.vipparker.R.string.card_expired
    const val chargedAmountLabel = pl.selvario.tez.vipparker.R.string.charged_amount_label
    const val chooseTipTitle = pl.selvario.tez.vipparker.R.string.choose_tip_title
    const val confirmCodeNote = pl.selvario.tez.vipparker.R.string.confirm_code_note
    const val creditCardLabel = pl.selvario.tez.vipparker.R.string.credit_card_label
    const val dateLabel = pl.selvario.tez.vipparker.R.string.date_label
    /**
     * Maps to buy_validations_info_message; together with infoDialogTitle it holds the text of the
     * validation-purchase info dialog.
     */
    const val infoDialogMessage = pl.selvario.tez.vipparker.R.string.buy_validations_info_message
    const val infoDialogTitle = pl.selvario.tez.vipparker.R.string.buy_validations_info_title
    const val invalidCodeMessage = pl.selvario.tez.vipparker.R.string.invalid_code_message
    /**
     * The invalid quantity message goes with invalidQuantityTitle below it.
     */
    const val invalidQuantityMessage = pl.selvario.tez.vipparker.R.string.invalid_quantity_message
    const val invalidQuantityTitle = pl.selvario.tez.vipparker.R.string.invalid_quantity_title
    const val locationLabel = pl.selvario.tez.vipparker.R.string.location_label
    /**
     * The max and unlimited quantity hints are separate strings.
     */
    const val maxQuantityHint = pl.selvario.tez.vipparker.R.string.max_quantity_hint
    /**
     * The month prompt is the text for choosing a month, and monthRequired is the error shown when
     * none is chosen.
     */
    const val monthPrompt = pl.selvario.tez.vipparker.R.string.month_prompt
    const val monthRequired = pl.selvario.tez.vipparker.R.string.month_required
    const val myCarsTitle = pl.selvario.tez.vipparker.R.string.my_cars_title
    const val noCardsDialogMessage = pl.selvario.tez.vipparker.R.string.no_cards_dialog_message
    const val noCardsDialogTitle = pl.selvario.tez.vipparker.R.string.no_cards_dialog_title
    const val pickTimeAndAreaTitle = pl.selvario.tez.vipparker.R.string.pick_time_and_area_title
    const val pickTimeTitle = pl.selvario.tez.vipparker.R.string.pick_time_title
    const val requestDialogTitle = pl.selvario.tez.vipparker.R.string.request_dialog_title
    /**
     * The later and now options belong to the dialog titled requestDialogTitle.
     */
    const val requestOptionLater = pl.selvario.tez.vipparker.R.string.request_option_later
    const val requestOptionNow = pl.selvario.tez.vipparker.R.string.request_option_now
    const val successTitle = pl.selvario.tez.vipparker.R.string.success_title
    const val tipAmountLabel = pl.selvario.tez.vipparker.R.string.tip_amount_label
    const val tipLocationTitle = pl.selvario.tez.vipparker.R.string.tip_location_title
    /**
     * Maps to tip_label, not to a title string; tipAmountLabel is a separate resource.
     */
    const val tipTitle = pl.selvario.tez.vipparker.R.string.tip_label
    const val unlimitedQuantityHint = pl.selvario.tez.vipparker.R.string.unlimited_quantity_hint
    const val yearPrompt = pl.selvario.tez.vipparker.R.string.year_prompt
}
