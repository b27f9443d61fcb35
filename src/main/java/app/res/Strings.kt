/*
 * Compile-time aliases for string resource ids. Several names point at the same resource, so
 * editing one shared string changes every screen that uses any of its aliases.
 */
package app.res

/**
 * String resources used by the base activity, the dialogs and the help, custom-tip and phone-number screens.
 */
object Strings {
    /**
     * Names of the stage and test environments, used next to the messages that follow.
     */
    const val ENVIRONMENT_STAGE = pl.selvario.tez.vipparker.R.string.environment_stage
    const val ENVIRONMENT_TEST = pl.selvario.tez.vipparker.R.string.environment_test
    /**
     * One message for each switch target: production, stage or test.
     */
    const val environmentSwitchedProduction = pl.selvario.tez.vipparker.R.string.environment_switched_production
    const val environmentSwitchedStage = pl.selvario.tez.vipparker.R.string.environment_switched_stage
    const val environmentSwitchedTest = pl.selvario.tez.vipparker.R.string.environment_switched_test
    const val add_card_dialog_message = pl.selvario.tez.vipparker.R.string.add_card_dialog_message
    const val add_card_dialog_title = pl.selvario.tez.vipparker.R.string.add_card_dialog_title
    /**
     * This entry reuses the button_request_now text rather than a subtitle string of its own.
     */
    const val alternativeSubtitle = pl.selvario.tez.vipparker.R.string.button_request_now
    const val anyTimeText = pl.selvario.tez.vipparker.R.string.any_time_text
    /**
     * cancelLabel and dialog_cancel both point at button_cancel.
     */
    const val cancelLabel = pl.selvario.tez.vipparker.R.string.button_cancel
    /**
     * confirmButton and defaultInfoConfirmLabel both point at button_ok.
     */
    const val confirmButton = pl.selvario.tez.vipparker.R.string.button_ok
    const val custom_tip_no_presets = pl.selvario.tez.vipparker.R.string.custom_tip_no_presets
    const val custom_tip_title = pl.selvario.tez.vipparker.R.string.custom_tip_title
    /**
     * defaultConfirmLabel and dialog_confirm both point at button_confirm.
     */
    const val defaultConfirmLabel = pl.selvario.tez.vipparker.R.string.button_confirm
    const val defaultInfoConfirmLabel = pl.selvario.tez.vipparker.R.string.button_ok
    const val defaultLabel = pl.selvario.tez.vipparker.R.string.button_continue
    const val dialog_cancel = pl.selvario.tez.vipparker.R.string.button_cancel
    const val dialog_confirm = pl.selvario.tez.vipparker.R.string.button_confirm
    const val errorTitle = pl.selvario.tez.vipparker.R.string.error_title
    const val exitButton = pl.selvario.tez.vipparker.R.string.button_exit
    /**
     * Title and message of the forced-logout dialog.
     */
    const val forceLogoutMessage = pl.selvario.tez.vipparker.R.string.force_logout_message
    const val forceLogoutTitle = pl.selvario.tez.vipparker.R.string.force_logout_title
    /**
     * Help texts and titles come in pairs numbered 1 to 7, matching the seven help icons in
     * Drawables.
     */
    const val help_item_1_text = pl.selvario.tez.vipparker.R.string.help_item_1_text
    const val help_item_1_title = pl.selvario.tez.vipparker.R.string.help_item_1_title
    const val help_item_2_text = pl.selvario.tez.vipparker.R.string.help_item_2_text
    const val help_item_2_title = pl.selvario.tez.vipparker.R.string.help_item_2_title
    const val help_item_3_text = pl.selvario.tez.vipparker.R.string.help_item_3_text
    const val help_item_3_title = pl.selvario.tez.vipparker.R.string.help_item_3_title
    const val help_item_4_text = pl.selvario.tez.vipparker.R.string.help_item_4_text
    const val help_item_4_title = pl.selvario.tez.vipparker.R.string.help_item_4_title
    const val help_item_5_text = pl.selvario.tez.vipparker.R.string.help_item_5_text
    const val help_item_5_title = pl.selvario.tez.vipparker.R.string.help_item_5_title
    const val help_item_6_text = pl.selvario.tez.vipparker.R.string.help_item_6_text
    const val help_item_6_title = pl.selvario.tez.vipparker.R.string.help_item_6_title
    const val help_item_7_text = pl.selvario.tez.vipparker.R.string.help_item_7_text
    const val help_item_7_title = pl.selvario.tez.vipparker.R.string.help_item_7_title
    const val help_title = pl.selvario.tez.vipparker.R.string.help_title
    /**
     * Messages for a chosen time in the past and for one beyond tomorrow.
     */
    const val pastTimeError = pl.selvario.tez.vipparker.R.string.past_time_error
    const val progressErrorMessage = pl.selvario.tez.vipparker.R.string.progress_error_message
    const val retryButton = pl.selvario.tez.vipparker.R.string.button_retry
    const val timeAtFormat = pl.selvario.tez.vipparker.R.string.time_at_format
    const val timeBeyondTomorrowError = pl.selvario.tez.vipparker.R.string.time_beyond_tomorrow_error
    /**
     * Custom tip messages for an invalid amount and for amounts above the maximum or below the
     * minimum.
     */
    const val tip_amount_invalid_error = pl.selvario.tez.vipparker.R.string.tip_amount_invalid_error
    const val tip_amount_max_error = pl.selvario.tez.vipparker.R.string.tip_amount_max_error
    const val tip_amount_min_error = pl.selvario.tez.vipparker.R.string.tip_amount_min_error
    const val vipNotFoundMessage = pl.selvario.tez.vipparker.R.string.vip_not_found_message
}
