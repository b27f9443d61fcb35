package listeners

import android.view.View

/**
 * Every callback is keyed by item position, and bindHeader also receives the view.
 */
interface ItemCallback {
    fun isHeader(position: Int): Boolean
    fun bindHeader(view: View, position: Int)
    fun getItemViewType(position: Int): Int
    fun getHeaderPositionForItem(position: Int): Int
    fun getHeaderLayout(position: Int): Int
}
