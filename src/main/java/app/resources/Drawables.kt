/*
 * Compile-time aliases for drawable resource ids, grouped as navigation, clear and detail-row
 * icons.
 */
package app.resources

/**
 * Drawable resources used by the history and tip screens and the clear button of text fields.
 */
object Drawables {
    /**
     * back and ic_arrow_back are two names for the same arrow drawable.
     */
    const val back = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
    const val clearIcon = pl.selvario.tez.vipparker.R.drawable.ic_clear
    /**
     * Detail-row icons for address, amount, date, phone, reference, ticket and vehicle.
     */
    const val icAddress = pl.selvario.tez.vipparker.R.drawable.ic_detail_address
    const val icAmount = pl.selvario.tez.vipparker.R.drawable.ic_detail_amount
    const val icDate = pl.selvario.tez.vipparker.R.drawable.ic_detail_date
    const val icPhone = pl.selvario.tez.vipparker.R.drawable.ic_detail_phone
    const val icReference = pl.selvario.tez.vipparker.R.drawable.ic_detail_reference
    const val icTicket = pl.selvario.tez.vipparker.R.drawable.ic_detail_ticket
    const val icVehicle = pl.selvario.tez.vipparker.R.drawable.ic_detail_vehicle
    const val ic_arrow_back = pl.selvario.tez.vipparker.R.drawable.icon_arrow_back
}
