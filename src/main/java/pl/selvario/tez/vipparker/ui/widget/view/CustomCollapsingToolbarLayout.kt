/*
 * A collapsing toolbar whose constructor gives the expanded and collapsed titles one shared text
 * appearance and font, so the title looks the same in both states.
 */
package pl.selvario.tez.vipparker.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout
import helpers.getFontCompat
import res.Fonts
import res.Styles

class CustomCollapsingToolbarLayout(context: Context, attributeSet: AttributeSet) :
    CollapsingToolbarLayout(context, attributeSet) {

    init {
        setCollapsedTitleTextAppearance(Styles.toolbarTitle)
        setExpandedTitleTextAppearance(Styles.toolbarTitle)
        setCollapsedTitleTypeface(this.context.getFontCompat(Fonts.toolbarTitle))
        setExpandedTitleTypeface(this.context.getFontCompat(Fonts.toolbarTitle))
    }

}
