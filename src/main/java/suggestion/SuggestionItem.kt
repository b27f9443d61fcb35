/*
 * A search suggestion for one country, shown by the floating search view.
 */
package suggestion

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion

/**
 * A country in the country search: its ISO code (null for the "no results" row) and the text
 * shown, "Name (+code)".
 */
data class SuggestionItem(
    val id: String?,
    val title: String
) : SearchSuggestion {
    /**
     * The body is the full "Name (+code)" text, not the id.
     */
    override fun getBody(): String = title
}
