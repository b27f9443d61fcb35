/*
 * Holds one message with its author, text, UTC timestamp string and mutable display state.
 */
package app.model

import app.date.DateFormatter

data class MessageModel(val employee: String? = null,
                        val message: String? = null,
                        val messageDateUtc: String = "",
                        var showDetails: Boolean = false,
                        var itemType: Int? = null) {

    /**
     * Recomputed through DateFormatter on every read, with nothing cached.
     */
    val messageTimeMillis: Long
        get() = DateFormatter.parseUtcMillis(messageDateUtc)
}
