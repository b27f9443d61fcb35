/*
 * Holds the same integer id that Integers.queryTextSize names.
 */
package res

/**
 * Text sizes (integer resources, in sp) used by the search screen.
 */
object TextSizes {
    const val queryText = pl.selvario.tez.vipparker.R.integer.search_query_text_size
}
