/*
 * Gives short names to drawable ids used across many screens; several names point to the same
 * drawable, and each constant is just an id, so callers compare or pass it as they would
 * R.drawable.
 */
package res

/**
 * Drawable resources used by the account, contact, chat, history, payment, search and validation screens.
 */
object Drawables {
    /**
     * backArrow, homeAsUp, homeIndicator and ic_back all map to icon_arrow_back, so changing the
     * back icon means changing that one drawable.
     */
    const val backArrow = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val dropDownArrow = pl.selvario.tez.vipparker.R.drawable.ic_drop_down_arrow
    const val homeAsUp = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val homeIndicator = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    /**
     * Despite its name, this maps to the account icon, not the back arrow that homeIndicator uses.
     */
    const val icHomeIndicator = pl.selvario.tez.vipparker.R.drawable.ic_account
    const val icMenuHistory = pl.selvario.tez.vipparker.R.drawable.ic_menu_history
    const val icMenuLeaveTip = pl.selvario.tez.vipparker.R.drawable.ic_menu_leave_tip
    const val icMenuValidations = pl.selvario.tez.vipparker.R.drawable.ic_menu_validations
    const val icMenuVehicles = pl.selvario.tez.vipparker.R.drawable.ic_menu_vehicles
    const val ic_back = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    /**
     * Nine payment-term icons, one separate drawable for each term from first to ninth.
     */
    const val ic_payment_term_first = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_first
    const val ic_payment_term_second = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_second
    const val ic_payment_term_third = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_third
    const val ic_payment_term_fourth = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_fourth
    const val ic_payment_term_fifth = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_fifth
    const val ic_payment_term_sixth = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_sixth
    const val ic_payment_term_seventh = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_seventh
    const val ic_payment_term_eighth = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_eighth
    const val ic_payment_term_ninth = pl.selvario.tez.vipparker.R.drawable.ic_payment_term_ninth
    /**
     * These ic_detail_ drawables are the same ones resources.Drawables exposes as chargedIcon,
     * dateIcon, cardIcon, locationIcon and tipIcon.
     */
    const val iconAmount = pl.selvario.tez.vipparker.R.drawable.ic_detail_amount
    const val iconCalendar = pl.selvario.tez.vipparker.R.drawable.ic_detail_date
    const val iconCard = pl.selvario.tez.vipparker.R.drawable.ic_detail_card
    const val iconLocation = pl.selvario.tez.vipparker.R.drawable.ic_detail_location
    const val iconParking = pl.selvario.tez.vipparker.R.drawable.ic_detail_parking
    const val iconTip = pl.selvario.tez.vipparker.R.drawable.ic_detail_tip
    /**
     * Maps to the location logo placeholder drawable.
     */
    const val placeholder = pl.selvario.tez.vipparker.R.drawable.location_logo_placeholder
    /**
     * The enabled and disabled send states are two separate ids, not a single drawable that
     * changes with state.
     */
    const val sendDisabled = pl.selvario.tez.vipparker.R.drawable.ic_send_disabled
    const val sendEnabled = pl.selvario.tez.vipparker.R.drawable.ic_send_enabled
}
