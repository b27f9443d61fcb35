package helpers

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * Utility for applying custom fonts and typography to view components.
 */
// Font Application
/**
 * Recursively applies a typeface to a view and all its child views.
 *
 * @param this View: The root view to start applying the typeface from.
 * @param typeface Typeface: The typeface to be applied to all supported views.
 * @return Unit (applies typeface recursively)
 */
internal fun View.applyTypeface(
    typeface: Typeface
) {
    // The try sits inside every recursive call, so a failure on one child is printed and its
    // siblings are still processed.
    try {
        // Containers are only traversed; the typeface is set on their descendants, not on the
        // group itself.
        if(this is ViewGroup){
            for (index in 0 until this.childCount) {
                this.getChildAt(index).applyTypeface(typeface)
            }
        } else if(this is TextView) this.typeface = typeface
        else if(this is EditText) this.typeface = typeface
        else if(this is Button) this.typeface = typeface
    } catch (exception: Exception)  {
        exception.printStackTrace()
    }
}

/**
 * Applies a specified font resource to the view, if the font is available.
 *
 * @param this View: The view to which the font will be applied.
 * @param fontResId Int?: The resource ID of the font to apply.
 * @return Unit (applies font resource to the view)
 */
internal fun View.applyFontResource(fontResId: Int?) {
    // A null resource ID, or a font that resolves to null, leaves the view unchanged.
    fontResId?.let {
        val typeface = ResourcesCompat.getFont(context, fontResId)
        typeface?.let { applyTypeface(typeface) }
    }
}
