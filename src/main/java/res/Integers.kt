/*
 * Holds the same integer id that TextSizes.queryText names.
 */
package res

/**
 * Integer resources used by the search screen.
 */
object Integers {
    const val queryTextSize = pl.selvario.tez.vipparker.R.integer.search_query_text_size
}
