/*
 * Stores the given owner, or null, as a tag on this view.
 */
package app.savedstate

import android.view.View

fun View.setViewTreeSavedStateOwner(owner: SavedStateOwner?) {
    setTag(ViewTagKeys.viewTreeSavedStateOwner, owner)
}
