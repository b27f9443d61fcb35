/*
 * Caches a row's label and extra views by id; a missing id throws when the object is built.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.R

class RowViewRefs(val rootView: View) {
    val textView = rootView.findViewById<TextView>(R.id.text_label)!!
    val extraView = rootView.findViewById<View>(R.id.extra_view)!!
}
