/*
 * A vertical list layout manager that allows vertical scrolling only while scrollEnabled is true
 * and the base class also allows it.
 */
package pl.selvario.tez.vipparker.ui.widget.layoutManager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    private var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

}
