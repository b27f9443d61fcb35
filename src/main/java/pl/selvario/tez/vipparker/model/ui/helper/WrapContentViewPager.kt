/*
 * Makes a ViewPager take the height of its tallest child instead of following the height spec it
 * is given. onMeasure measures each child with the incoming width and an unspecified height, keeps
 * the largest measured height, and passes that to the superclass as an exact height. The incoming
 * heightMeasureSpec is never read.
 */
package pl.selvario.tez.vipparker.model.ui.helper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager(
    context: Context,
    attributes: AttributeSet
) : ViewPager(context, attributes) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var _heightMeasureSpec = heightMeasureSpec

        // Find the tallest child
        var largestChildHeight = 0
        var i = 0
        val max = childCount - 1
        // With no children, max is -1, the loop is skipped, and the pager is measured at height
        // zero.
        if (max >= 0) {
            while (true) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > largestChildHeight) {
                    largestChildHeight = h
                }

                if (i == max) {
                    break
                }
                i++
            }
        }

        // Make the pager exactly as tall as its tallest child
        _heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(largestChildHeight, View.MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec)
    }
}
