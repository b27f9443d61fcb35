/*
 * Default methods pass an item from onSelected to onAreaSelected to onItemSelected, which does
 * nothing unless overridden.
 */
package listeners

/**
 * One item picked from a list. Callers report it as onSelected or onAreaSelected; screens
 * override the name they use, and the defaults hand the item on until it reaches it.
 */
interface AreaSelectionListener<T> {
    fun onSelected(item: T) = onAreaSelected(item)
    fun onAreaSelected(item: T) = onItemSelected(item)
    fun onItemSelected(item: T) {}
}
