/*
 * A search suggestion for one location, shown by the floating search view.
 */
package suggestion

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion

/**
 * A location in the location search: its id (null for the placeholder row), logo URL, name and
 * address.
 */
data class LocationSuggestion(
    val id: Long?,
    val imageUrl: String,
    val title: String,
    val subtitle: String
) : SearchSuggestion {
    /**
     * The body is the title alone; imageUrl and subtitle are not part of it.
     */
    override fun getBody(): String = title
}
