/*
 * Holds a row's label and icon views, found once by id; a layout that lacks either id throws at
 * construction.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R

class IconLabelHolder(private val view: View) {
    val textView = view.findViewById<TextView>(R.id.text_label)!!
    val imageView = view.findViewById<ImageView>(R.id.icon_image)!!
}
