/*
 * Gives short names to layout ids from the app's R class so that bindings and adapters can inflate
 * them without referring to R. Each constant maps one to one onto a layout resource, usually with
 * the snake-case form of its own name, and the LayoutId suffix on some names does not mark a
 * different kind of resource. The list is a flat namespace, so adding a layout means adding one
 * constant here.
 */
package res

/**
 * Layouts inflated by the view bindings and adapters (src/main/res/layout).
 */
object LayoutIds {
    /**
     * The splash and welcome screen layout.
     */
    const val activityWelcome = pl.selvario.tez.vipparker.R.layout.activity_welcome
    const val areaDialog = pl.selvario.tez.vipparker.R.layout.area_dialog
    const val cardInfo = pl.selvario.tez.vipparker.R.layout.card_info
    const val cardItem2Layout = pl.selvario.tez.vipparker.R.layout.card_item2_layout
    const val cardSummaryLayoutId = pl.selvario.tez.vipparker.R.layout.card_summary_layout
    const val creditCardLayout = pl.selvario.tez.vipparker.R.layout.credit_card_layout
    const val collapsingScreen = pl.selvario.tez.vipparker.R.layout.collapsing_screen
    const val collapsingSwipeScrollLayout = pl.selvario.tez.vipparker.R.layout.collapsing_swipe_scroll_layout
    const val collapsingToolbarLayoutId = pl.selvario.tez.vipparker.R.layout.collapsing_toolbar_layout
    /**
     * This maps to credit_card_form, which has no _layout suffix; creditCardLayout above maps to
     * credit_card_layout, a different resource.
     */
    const val creditCardFormLayout = pl.selvario.tez.vipparker.R.layout.credit_card_form
    const val detailLayout = pl.selvario.tez.vipparker.R.layout.detail_layout
    const val detailScreen = pl.selvario.tez.vipparker.R.layout.detail_screen
    const val formScrollLayout = pl.selvario.tez.vipparker.R.layout.form_scroll_layout
    /**
     * frame and frameGrid are two different layouts, not variants of a single resource.
     */
    const val frame = pl.selvario.tez.vipparker.R.layout.frame
    const val frameGrid = pl.selvario.tez.vipparker.R.layout.frame_grid
    const val imageLottieLayout = pl.selvario.tez.vipparker.R.layout.image_lottie_layout
    const val imageText2 = pl.selvario.tez.vipparker.R.layout.image_text2
    const val imageTextLayout = pl.selvario.tez.vipparker.R.layout.image_text_layout
    const val includedAppBar = pl.selvario.tez.vipparker.R.layout.included_app_bar
    const val itemCard = pl.selvario.tez.vipparker.R.layout.item_card
    const val itemDetail = pl.selvario.tez.vipparker.R.layout.item_detail
    const val itemHeaderLayoutId = pl.selvario.tez.vipparker.R.layout.item_header_layout
    const val itemRowLayoutId = pl.selvario.tez.vipparker.R.layout.item_row_layout
    /**
     * keypad and numericKeypadLayoutId map to two different layouts, keypad and
     * numeric_keypad_layout.
     */
    const val keypad = pl.selvario.tez.vipparker.R.layout.keypad
    const val listAppBar = pl.selvario.tez.vipparker.R.layout.list_app_bar
    const val listScreen = pl.selvario.tez.vipparker.R.layout.list_screen
    const val listToolbar = pl.selvario.tez.vipparker.R.layout.list_toolbar
    const val loadingScreenLayoutId = pl.selvario.tez.vipparker.R.layout.loading_screen_layout
    /**
     * lottieLayout, lottieRefresh and imageLottieLayout are three separate layouts.
     */
    const val lottieLayout = pl.selvario.tez.vipparker.R.layout.lottie_layout
    const val lottieRefresh = pl.selvario.tez.vipparker.R.layout.lottie_refresh
    const val numericKeypadLayoutId = pl.selvario.tez.vipparker.R.layout.numeric_keypad_layout
    const val profileHeader = pl.selvario.tez.vipparker.R.layout.profile_header
    const val radioChoiceLayout = pl.selvario.tez.vipparker.R.layout.radio_choice_layout
    const val refreshList = pl.selvario.tez.vipparker.R.layout.refresh_list
    const val scrollableDetailLayoutId = pl.selvario.tez.vipparker.R.layout.scrollable_detail_layout
    const val sections = pl.selvario.tez.vipparker.R.layout.sections
    const val singleTextLayoutId = pl.selvario.tez.vipparker.R.layout.single_text_layout
    /**
     * This pair of spinner layouts covers dropdown rows and the selected item; the prompt row's
     * layout is spinnerPromptItem in resources.LayoutIds.
     */
    const val spinnerDropdownItem = pl.selvario.tez.vipparker.R.layout.spinner_dropdown_item
    const val spinnerSelectedItem = pl.selvario.tez.vipparker.R.layout.spinner_selected_item
    const val searchImageLayout = pl.selvario.tez.vipparker.R.layout.search_image_layout
    const val searchLayout = pl.selvario.tez.vipparker.R.layout.search_layout
    const val suggestionItem = pl.selvario.tez.vipparker.R.layout.suggestion_item
    const val switchRow = pl.selvario.tez.vipparker.R.layout.switch_row
    const val timePickerRadioLayout = pl.selvario.tez.vipparker.R.layout.time_picker_radio_layout
    /**
     * The four toolbar layouts are distinct resources: bar, footer, list and search.
     */
    const val toolbarBar = pl.selvario.tez.vipparker.R.layout.toolbar_bar
    const val toolbarFooter = pl.selvario.tez.vipparker.R.layout.toolbar_footer
    const val toolbarList = pl.selvario.tez.vipparker.R.layout.toolbar_list
    const val toolbarSearch = pl.selvario.tez.vipparker.R.layout.toolbar_search
    const val twoTextLayout = pl.selvario.tez.vipparker.R.layout.two_text_layout
    const val viewPagerIndicatorLayout = pl.selvario.tez.vipparker.R.layout.view_pager_indicator_layout
}
