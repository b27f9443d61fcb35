package app.styles

/**
 * Default sizes of the card form, read by ui.creditcard.CardFormConstants.
 */
object CardFormKeys {
    // default PIN length
    const val DEFAULT_PIN_LENGTH = 4
    // digits per group of the card number
    const val GROUP_SIZE = 4
    // default (maximum) CVV length
    const val DEFAULT_CVV_LENGTH = 4
    // digits per group of the expiry date
    const val EXPIRY_GROUP_SIZE = 2
}
