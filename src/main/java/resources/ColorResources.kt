/*
 * Gives short names to the colours of the active and inactive code underscores.
 */
package resources

/**
 * Colour resources used by the code confirmation screen.
 */
object ColorResources {
    const val underscoreActive = pl.selvario.tez.vipparker.R.color.code_underscore_active
    const val underscoreInactive = pl.selvario.tez.vipparker.R.color.code_underscore_inactive
}
