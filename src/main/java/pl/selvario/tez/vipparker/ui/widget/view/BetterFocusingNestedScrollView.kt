/*
 * A scroll view that reports the direct child, not the deeper focused view, to NestedScrollView
 * when focus changes, so the base class acts on that child's bounds.
 */
package pl.selvario.tez.vipparker.ui.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class BetterFocusingNestedScrollView(
    context: Context, attributeSet: AttributeSet
) : NestedScrollView(context, attributeSet) {

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, child)
    }
}
