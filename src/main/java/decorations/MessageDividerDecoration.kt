/*
 * Draws a sticky header after the items each frame: it takes the top child's adapter position,
 * asks the callback for that row's header, binds one cached view, measures and lays it out by hand
 * and draws it on the canvas, shifted up by any header row close below. The view is never attached
 * to the list, so it gets no touches.
 */
package decorations

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listeners.ItemCallback

/**
 * Keeps the date header of the topmost visible message pinned over the top of the list, and lets
 * the next day's header push it up as it scrolls in. The callback (the chat's MessageAdapter) says
 * which rows are headers, where a row's header sits, which layout a header uses and how to fill it.
 */
class MessageDividerDecoration(private val callback: ItemCallback) : RecyclerView.ItemDecoration() {

    /**
     * Reinflated only when the needed header layout changes; otherwise rebound in place.
     */
    private var headerView: View? = null
    private var headerLayout = 0

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        // A child being removed or not yet bound has no position; that frame draws no header.
        if (topPosition == RecyclerView.NO_POSITION) return

        val headerPosition = callback.getHeaderPositionForItem(topPosition)
        val header = headerFor(parent, headerPosition)
        callback.bindHeader(header, headerPosition)
        measure(parent, header)

        // The first header row below the pinned one pushes it up once they touch.
        var offset = 0f
        for (i in 1 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION && callback.isHeader(position)) {
                // Only an overlap moves it: with a 48-pixel header and the next header row at top
                // 30, offset is -18; at top 0, or at 48 and beyond, it stays put.
                if (child.top in 1 until header.height) offset = (child.top - header.height).toFloat()
                break
            }
        }

        canvas.save()
        canvas.translate(0f, offset)
        header.draw(canvas)
        canvas.restore()
    }

    private fun headerFor(parent: RecyclerView, position: Int): View {
        val layout = callback.getHeaderLayout(position)
        val view = headerView
        if (view != null && layout == headerLayout) return view
        return LayoutInflater.from(parent.context).inflate(layout, parent, false).also {
            headerView = it
            headerLayout = layout
        }
    }

    private fun measure(parent: RecyclerView, view: View) {
        // Full list width exactly, height as the header wants, both less the list padding and per
        // the header's layout params.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidth, childHeight)
        // Placed at 0,0 because it is drawn straight onto the canvas, not into the parent.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
