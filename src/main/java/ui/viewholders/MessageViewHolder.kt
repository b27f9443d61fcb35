/*
 * Binds a chat message into a row: the message text and a time formatted with the view's context.
 * The time is shown only when the message asks for details.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.date.DateFormatter
import app.model.MessageModel

class MessageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private var message: MessageModel? = null
    private val titleView = view.findViewById<TextView>(R.id.text_message)!!
    private val timeView = view.findViewById<TextView>(R.id.text_time)!!

    fun bind(message: MessageModel) {
        this.message = message
        titleView.text = message.message
        timeView.text = DateFormatter.formatTime(message.messageTimeMillis, itemView.context)
        // GONE rather than INVISIBLE, so a hidden time takes up no space in the row.
        timeView.visibility = if (message.showDetails) View.VISIBLE else View.GONE
    }

}
