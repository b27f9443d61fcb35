package ui.creditcard

import app.styles.CardFormKeys

/**
 * Each value is copied from CardFormKeys once, when this object is first initialized.
 */
internal object CardFormConstants {

    val SEPARATOR_CODE: Int = CardFormKeys.DEFAULT_PIN_LENGTH

    val GROUP_SIZE: Int = CardFormKeys.GROUP_SIZE

    val MAX_LENGTH: Int = CardFormKeys.DEFAULT_CVV_LENGTH

    val SPACE_CODE: Int = CardFormKeys.EXPIRY_GROUP_SIZE
}
