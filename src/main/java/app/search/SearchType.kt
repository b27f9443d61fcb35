/*
 * The mode travels as its ordinal, so reordering the constants changes what sent values mean.
 */
package app.search

/**
 * What SearchActivity searches; senders pass the ordinal as "SearchType$SearchActivity".
 */
enum class SearchType {
    COUNTRY_CODE_SEARCH,
    LOCATION_SEARCH
}
