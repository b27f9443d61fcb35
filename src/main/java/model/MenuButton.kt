package model

import app.enums.HomeTab

/**
 * A main menu button: its label, the icon shown behind it and the tab it opens.
 */
data class MenuButton(
    val label: String,
    val backgroundRes: Int,
    val tab: HomeTab
)
