package search

/**
 * What SearchActivity searches for; sent as the ordinal in "SearchType$SearchActivity", so the order
 * must match the enum SearchActivity compares against (COUNTRY_CODE_SEARCH, LOCATION_SEARCH).
 */
enum class SearchType {
    COUNTRY_CODE_SEARCH,
    LOCATION_SEARCH
}
