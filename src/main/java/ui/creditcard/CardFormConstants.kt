/*
 * Re-exports four CardFormKeys sizes under one internal object for the credit card form code.
 */
package ui.creditcard

import app.styles.CardFormKeys

internal object CardFormConstants {

    val DEFAULT_PIN_LENGTH: Int = CardFormKeys.DEFAULT_PIN_LENGTH

    val GROUP_SIZE: Int = CardFormKeys.GROUP_SIZE

    val DEFAULT_CVV_LENGTH: Int = CardFormKeys.DEFAULT_CVV_LENGTH

    val EXPIRY_GROUP_SIZE: Int = CardFormKeys.EXPIRY_GROUP_SIZE
}
