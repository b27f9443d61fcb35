package res

/**
 * Dimension resources used by the add-driver and contact screens.
 */
object Dimens {
    const val b = pl.selvario.tez.vipparker.R.dimen.divider_height
    const val dropIconHeight = pl.selvario.tez.vipparker.R.dimen.drop_icon_height
    const val dropIconWidth = pl.selvario.tez.vipparker.R.dimen.drop_icon_width
    const val h = pl.selvario.tez.vipparker.R.dimen.divider_horizontal_margin
    const val i = pl.selvario.tez.vipparker.R.dimen.divider_vertical_margin
}
