package helpers

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Stands in for the app's font helper: loads a font resource through ResourcesCompat.
 */
fun Context.getFontCompat(@FontRes fontRes: Int): Typeface? = ResourcesCompat.getFont(this, fontRes)
