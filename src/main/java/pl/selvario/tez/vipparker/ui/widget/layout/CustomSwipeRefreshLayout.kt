/*
 * Keeps pull-to-refresh from taking over sideways drags. A down event records its X position. A
 * later move that has drifted horizontally past the system touch slop is left to the children.
 * Every other event goes through the normal SwipeRefreshLayout interception.
 */
package pl.selvario.tez.vipparker.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs
import res.Colors

/**
 * Custom [SwipeRefreshLayout] which doesn't intercept a [MotionEvent] that moves horizontally
 * further than the touch slop.
 */
class CustomSwipeRefreshLayout(
    context: Context, attributeSet: AttributeSet
) : SwipeRefreshLayout(context, attributeSet) {

    private var downX = 0f

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        setColorSchemeResources(Colors.refreshIndicator)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = MotionEvent.obtain(event).x
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, with a slop of 8 px, a down at x=100 and a move to x=110 gives |10|
                // > 8. False is returned and the parent's interception is skipped for that event.
                if (abs(event.x - downX) > touchSlop) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
