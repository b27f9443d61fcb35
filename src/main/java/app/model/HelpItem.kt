package app.model

import androidx.annotation.DrawableRes

/**
 * One entry of the help screen: a title, its text and an icon.
 */
data class HelpItem(
    val title: String,
    val description: String,
    @DrawableRes val iconRes: Int
)
