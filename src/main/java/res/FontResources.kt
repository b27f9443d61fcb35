/*
 * Gives a short name to the search font id.
 */
package res

/**
 * Font resources used by the search screens.
 */
object FontResources {
    const val searchFont = pl.selvario.tez.vipparker.R.font.search_font
}
