/*
 * Binds a message section title into a row; a null header or null title shows empty text rather
 * than leaving a stale one.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.model.MessageHeaderModel

class SectionTitleViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = view.findViewById<TextView>(R.id.text_title)!!

    fun bind(header: MessageHeaderModel?) {
        titleView.text = header?.title ?: ""
    }

}
