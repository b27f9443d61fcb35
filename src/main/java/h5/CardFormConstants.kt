package h5

import app.styles.CardFormKeys

/**
 * Each value is copied from CardFormKeys once, when this object is first initialized.
 */
internal object CardFormConstants {

    val SEPARATOR_CODE: Int = CardFormKeys.SEPARATOR_CODE

    val GROUP_SIZE: Int = CardFormKeys.GROUP_SIZE

    val MAX_LENGTH: Int = CardFormKeys.MAX_LENGTH

    val SPACE_CODE: Int = CardFormKeys.SPACE_CODE
}
