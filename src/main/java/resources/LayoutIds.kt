/*
 * Gives a short name to the spinner prompt row layout.
 */
package resources

object LayoutIds {
    const val spinnerPromptItem = pl.selvario.tez.vipparker.R.layout.spinner_prompt_item
}
