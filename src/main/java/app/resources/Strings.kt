/*
 * Compile-time aliases for string resource ids. Each error case has its own text, and the
 * remaining entries are labels and titles.
 */
package app.resources

/**
 * String resources used by the history and tip screens and by the error-code messages.
 */
object Strings {
    /**
     * Row labels for address, date, phone, quantity, reference id and vehicle.
     */
    const val address = pl.selvario.tez.vipparker.R.string.address_label
    const val application_name = pl.selvario.tez.vipparker.R.string.app_name
    const val date = pl.selvario.tez.vipparker.R.string.date_label
    /**
     * One text for each error case. errorUnknown and errorUnknownServer are two distinct
     * resources, so each must be edited separately.
     */
    const val errorAreaInactive = pl.selvario.tez.vipparker.R.string.error_area_inactive
    const val errorCarRequestBlacklisted = pl.selvario.tez.vipparker.R.string.error_car_request_blacklisted
    const val errorConfigurationMismatch = pl.selvario.tez.vipparker.R.string.error_configuration_mismatch
    const val errorCouponCountLimitExceeded = pl.selvario.tez.vipparker.R.string.error_coupon_count_limit_exceeded
    const val errorCreditCardBlacklisted = pl.selvario.tez.vipparker.R.string.error_credit_card_blacklisted
    const val errorIncorrectRequest = pl.selvario.tez.vipparker.R.string.error_incorrect_request
    const val errorInvalidAccountEmail = pl.selvario.tez.vipparker.R.string.error_invalid_account_email
    const val errorInvalidCreditCardFormat = pl.selvario.tez.vipparker.R.string.error_invalid_credit_card_format
    const val errorNoInternetConnection = pl.selvario.tez.vipparker.R.string.error_no_internet_connection
    const val errorResidentialValidationsDisabled = pl.selvario.tez.vipparker.R.string.error_residential_validations_disabled
    const val errorResourceAlreadyExists = pl.selvario.tez.vipparker.R.string.error_resource_already_exists
    const val errorServerCommunication = pl.selvario.tez.vipparker.R.string.error_server_communication
    const val errorSocketTimeout = pl.selvario.tez.vipparker.R.string.error_socket_timeout
    const val errorTippingUnavailableOnLocation = pl.selvario.tez.vipparker.R.string.error_tipping_unavailable_on_location
    const val errorTransactionAmountLimitExceeded = pl.selvario.tez.vipparker.R.string.error_transaction_amount_limit_exceeded
    const val errorTransactionRejected = pl.selvario.tez.vipparker.R.string.error_transaction_rejected
    const val errorUnauthorizedAccess = pl.selvario.tez.vipparker.R.string.error_unauthorized_access
    const val errorUnknown = pl.selvario.tez.vipparker.R.string.error_unknown
    const val errorUnknownServer = pl.selvario.tez.vipparker.R.string.error_unknown_server
    const val errorVehicleNotParked = pl.selvario.tez.vipparker.R.string.error_vehicle_not_parked
    const val errorVipBlacklisted = pl.selvario.tez.vipparker.R.string.error_vip_blacklisted
    const val history = pl.selvario.tez.vipparker.R.string.history_title
    /**
     * invalidEmail is a separate resource from errorInvalidAccountEmail.
     */
    const val invalidEmail = pl.selvario.tez.vipparker.R.string.invalid_email
    /**
     * Payment and validation each have their own title text and charged-amount text.
     */
    const val paymentChargedAmount = pl.selvario.tez.vipparker.R.string.payment_charged_amount
    const val paymentTitle = pl.selvario.tez.vipparker.R.string.payment_title
    const val phone = pl.selvario.tez.vipparker.R.string.phone_label
    /**
     * This is a plain label; the count itself goes through Plurals.quantity.
     */
    const val quantity = pl.selvario.tez.vipparker.R.string.quantity_label
    const val referenceId = pl.selvario.tez.vipparker.R.string.reference_id_label
    const val validationChargedAmount = pl.selvario.tez.vipparker.R.string.validation_charged_amount
    const val validationTitle = pl.selvario.tez.vipparker.R.string.validation_title
    const val vehicle = pl.selvario.tez.vipparker.R.string.vehicle_label
}
