/*
 * Gives each layout view id a const name, so code refers to R.id entries through this object. Each
 * name is the resource id in camel case plus an Id suffix, e.g. cardBadgeId for card_badge. The
 * entries are kept in alphabetical order, so a new one goes in its sorted place. Being const, the
 * values are inlined into every use site. A separate ViewIds object in app.constants holds the
 * radio ids; which of the two a file gets depends on its import.
 */
package app.ids

/**
 * View ids looked up by the view bindings and screens (resources in src/main/res/layout).
 */
object ViewIds {
    const val barrierId = pl.selvario.tez.vipparker.R.id.barrier
    const val cardBadgeId = pl.selvario.tez.vipparker.R.id.card_badge
    const val cardCountId = pl.selvario.tez.vipparker.R.id.card_count
    const val cardDateId = pl.selvario.tez.vipparker.R.id.card_date
    const val cardDividerId = pl.selvario.tez.vipparker.R.id.card_divider
    const val cardDurationId = pl.selvario.tez.vipparker.R.id.card_duration
    const val cardFourthImageId = pl.selvario.tez.vipparker.R.id.card_fourth_image
    const val cardGroupId = pl.selvario.tez.vipparker.R.id.card_group
    const val cardSecondImageId = pl.selvario.tez.vipparker.R.id.card_second_image
    const val cardSubtitleId = pl.selvario.tez.vipparker.R.id.card_subtitle
    const val cardThirdImageId = pl.selvario.tez.vipparker.R.id.card_third_image
    const val cardTitleId = pl.selvario.tez.vipparker.R.id.card_title
    const val constraintIconId = pl.selvario.tez.vipparker.R.id.constraint_icon
    const val constraintLabelId = pl.selvario.tez.vipparker.R.id.constraint_label
    const val contentLayoutId = pl.selvario.tez.vipparker.R.id.content_layout
    const val detailsFooterId = pl.selvario.tez.vipparker.R.id.details_footer
    const val detailsLabelId = pl.selvario.tez.vipparker.R.id.details_label
    const val detailsLinearId = pl.selvario.tez.vipparker.R.id.details_linear
    const val detailsNoteId = pl.selvario.tez.vipparker.R.id.details_note
    const val detailsRelativeId = pl.selvario.tez.vipparker.R.id.details_relative
    const val detailsSummaryId = pl.selvario.tez.vipparker.R.id.details_summary
    const val detailsValueId = pl.selvario.tez.vipparker.R.id.details_value
    /**
     * dividerViewId and cardDividerId are different ids, so a lookup with one never finds a view
     * declared with the other.
     */
    const val dividerViewId = pl.selvario.tez.vipparker.R.id.divider_view
    const val editFormEditId = pl.selvario.tez.vipparker.R.id.edit_form_edit
    const val editFormFirstId = pl.selvario.tez.vipparker.R.id.edit_form_first
    const val editFormSecondId = pl.selvario.tez.vipparker.R.id.edit_form_second
    const val editFormTitleId = pl.selvario.tez.vipparker.R.id.edit_form_title
    const val editRowIconId = pl.selvario.tez.vipparker.R.id.edit_row_icon
    const val editRowTextId = pl.selvario.tez.vipparker.R.id.edit_row_text
    const val footerTextId = pl.selvario.tez.vipparker.R.id.footer_text
    /**
     * The iconLottie ids and the lottie ids are two separate sets; for example, iconLottieTitleId
     * and lottieTitleId never refer to the same id.
     */
    const val iconLottieIconId = pl.selvario.tez.vipparker.R.id.icon_lottie_icon
    const val iconLottieRecyclerId = pl.selvario.tez.vipparker.R.id.icon_lottie_recycler
    const val iconLottieTitleId = pl.selvario.tez.vipparker.R.id.icon_lottie_title
    const val iconLottieViewId = pl.selvario.tez.vipparker.R.id.icon_lottie_view
    const val iconPairFirstId = pl.selvario.tez.vipparker.R.id.icon_pair_first
    const val iconPairIconId = pl.selvario.tez.vipparker.R.id.icon_pair_icon
    const val iconPairSecondId = pl.selvario.tez.vipparker.R.id.icon_pair_second
    const val iconTextFooterId = pl.selvario.tez.vipparker.R.id.icon_text_footer
    /**
     * imageId, subtitleId and titleId carry no layout prefix. An Android id name is app-wide, so
     * the same id can be declared in several layouts, and a lookup finds the view that has it in
     * whichever tree is searched.
     */
    const val imageId = pl.selvario.tez.vipparker.R.id.image
    const val lottieBarrierId = pl.selvario.tez.vipparker.R.id.lottie_barrier
    const val lottieImageId = pl.selvario.tez.vipparker.R.id.lottie_image
    const val lottieRecyclerId = pl.selvario.tez.vipparker.R.id.lottie_recycler
    const val lottieSubtitleId = pl.selvario.tez.vipparker.R.id.lottie_subtitle
    const val lottieTitleId = pl.selvario.tez.vipparker.R.id.lottie_title
    const val lottieViewId = pl.selvario.tez.vipparker.R.id.lottie_view
    const val subtitleId = pl.selvario.tez.vipparker.R.id.subtitle
    const val titleIconImageId = pl.selvario.tez.vipparker.R.id.title_icon_image
    const val titleIconSubtitleId = pl.selvario.tez.vipparker.R.id.title_icon_subtitle
    const val titleIconTitleId = pl.selvario.tez.vipparker.R.id.title_icon_title
    /**
     * titleId sorts after the titleIcon ids because 'c' comes before 'd', which keeps the
     * alphabetical order.
     */
    const val titleId = pl.selvario.tez.vipparker.R.id.title
    const val twoTextFirstId = pl.selvario.tez.vipparker.R.id.two_text_first
    const val twoTextSecondId = pl.selvario.tez.vipparker.R.id.two_text_second
}
