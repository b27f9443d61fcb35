package listeners

import android.view.View

/**
 * Every callback is keyed by item position, and onViewAttached also receives the view.
 */
interface ItemCallback {
    fun onItemLongPress(position: Int): Boolean
    fun onViewAttached(view: View, position: Int)
    fun getItemViewType(position: Int): Int
    fun getSpanSize(position: Int): Int
    fun getHeaderLayout(position: Int): Int
}
