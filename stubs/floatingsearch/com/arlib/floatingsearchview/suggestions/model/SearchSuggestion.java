// Stand-in for com.arlib.floatingsearchview.suggestions.model.SearchSuggestion (FloatingSearchView
// 2.1.1, built on android.support and unusable here): an entry of the suggestions list.
package com.arlib.floatingsearchview.suggestions.model;

/**
 * Unlike the library interface, does not extend Parcelable.
 */
public interface SearchSuggestion {
    /** The text shown for the entry. */
    String getBody();
}
