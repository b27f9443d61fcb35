/*
 * Const aliases of R layout ids. Each name is the resource name in camel case, e.g.
 * twoTextItemLayout for two_text_item_layout. Being const, they are inlined at use sites and can
 * be used in when branches.
 */
package app.ids

/**
 * Layouts inflated by the view bindings and adapters (src/main/res/layout).
 */
object LayoutIds {
    const val cardItemLayout = pl.selvario.tez.vipparker.R.layout.card_item_layout
    const val constraintItemLayout = pl.selvario.tez.vipparker.R.layout.constraint_item_layout
    const val editFormLayout = pl.selvario.tez.vipparker.R.layout.edit_form_layout
    const val iconTextPairLayout = pl.selvario.tez.vipparker.R.layout.icon_text_pair_layout
    const val titleIconLayout = pl.selvario.tez.vipparker.R.layout.title_icon_layout
    const val twoTextItemLayout = pl.selvario.tez.vipparker.R.layout.two_text_item_layout
}
