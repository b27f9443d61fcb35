/*
 * Gives short names to the divider and drop-icon dimension ids; the divider has a height plus
 * separate horizontal and vertical margins.
 */
package res

/**
 * Dimension resources used by the add-driver and contact screens.
 */
object Dimens {
    const val dividerHeight = pl.selvario.tez.vipparker.R.dimen.divider_height
    const val dividerHorizontalMargin = pl.selvario.tez.vipparker.R.dimen.divider_horizontal_margin
    const val dividerVerticalMargin = pl.selvario.tez.vipparker.R.dimen.divider_vertical_margin
    const val dropIconHeight = pl.selvario.tez.vipparker.R.dimen.drop_icon_height
    const val dropIconWidth = pl.selvario.tez.vipparker.R.dimen.drop_icon_width
}
