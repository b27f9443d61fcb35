package items

import androidx.annotation.DrawableRes

/**
 * One row of the payment terms list: a title, its text and an icon.
 */
data class PaymentTermsItem(
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int
)
