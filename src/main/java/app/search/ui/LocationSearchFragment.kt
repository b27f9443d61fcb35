/*
 * Shows a full-screen location search bar, sends its typed or spoken query to
 * LocationSearchViewModel, and renders the view model's results as suggestion rows. onViewCreated
 * moves the bar clear of the system bars and reads the starting query from the arguments. It then
 * builds the placeholder row, wires the bar's listeners and starts observing results; binding and
 * emptySuggestion are set there and read by every later callback. Query changes and focus start
 * searches, focus loss cancels them, and the observed Loading, Success and Failure states toggle
 * the progress indicator and swap the list. Tapping a SuggestionItem hands its id and title back
 * to the hosting SearchActivity.
 */
package app.search.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.SearchBinding
import app.ui.util.StringReplacer
import app.ui.util.SystemBarHelper
import app.ui.util.getFontRes
import app.ui.util.setHtmlText
import basecontrol.BaseFragment
import com.arlib.floatingsearchview.FloatingSearchView
import com.squareup.picasso.Picasso
import app.resource.Resource.Failure
import app.resource.Resource.Loading
import app.resource.Resource.Success
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import suggestion.LocationSuggestion as SuggestionItem
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import res.Drawables
import res.FontResources
import res.Integers
import res.LayoutIds
import res.Menus
import res.Strings
import res.ViewIds
import search.LocationSearchViewModel

class LocationSearchFragment : BaseFragment() {

    /**
     * Set in onCreateView; every other method reaches the views through it, so none of them may
     * run before the view is created.
     */
    private lateinit var binding: SearchBinding
    /**
     * NONE is enough because this is only read from main-thread callbacks. Being lazy, the view
     * model is resolved on first use, after the fragment is attached.
     */
    private val viewModelDelegate: Lazy<LocationSearchViewModel> = lazy(LazyThreadSafetyMode.NONE) { (getViewModel<LocationSearchViewModel>()) }
    /**
     * The row shown when a search returns nothing; it stays null until onViewCreated, which sets
     * it before results are observed.
     */
    private var emptySuggestion: SuggestionItem? = null
    /**
     * Starting text for the bar, taken from the fragment arguments.
     */
    private var initialQuery: String = ""
    /**
     * Shared between the suggestion click listener, which sets it, and the focus-loss listener,
     * which reads it.
     */
    private var focusHandled: Boolean = false

    /**
     * Returns the binding's root, so the RelativeLayout becomes the fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RelativeLayout {
        binding = SearchBinding.inflate(layoutInflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This flag lets the window draw under the status and navigation bars, so the margins set
        // below are what keep the search bar out from under them.
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Keep the search bar clear of the status and navigation bars
        activity?.let {
            (binding.searchView.layoutParams as RelativeLayout.LayoutParams).also { layParam ->
                val top = SystemBarHelper.getStatusBarHeight(it)
                val bottom = SystemBarHelper.getNavigationBarHeight(it)
                // For example, a 63 px status bar and a 126 px navigation bar give margins of (0,
                // 63, 0, 126); left and right stay 0.
                layParam.setMargins(0, top, 0, bottom)
            }.apply {
                // Assigning the params back makes the view request a new layout, so the new
                // margins take effect.
                binding.searchView.layoutParams = this
            }
        }
        // Both a missing bundle and a missing key fall back to an empty query.
        initialQuery = arguments?.getString("SearchQuery\$SearchActivity", "") ?: ""
        // This is built here rather than at construction because getString needs the fragment to
        // be attached to its context.
        emptySuggestion = SuggestionItem(null, "", getString(Strings.emptySuggestionText), "")
        setupSearchView()
        // emptySuggestion is already set at this point, and showSuggestions relies on it for empty
        // results.
        observeSuggestions()
    }

    /**
     * Every view model access goes through here, so the lazy delegate resolves it on the first
     * call.
     */
    private fun getViewModelInstance() = viewModelDelegate.value

    /**
     * Hides the bar's progress indicator once a request has ended, whether it succeeded or failed.
     */
    private fun hideSuggestions() {
        binding.searchView.hideProgress()
    }

    /**
     * The default argument is read at call time, so a call with no argument searches whatever the
     * bar shows now; for example, "  Oak St " is sent as "Oak St".
     */
    private fun performSearch(query: String = binding.searchView.getQuery()) {
        // Trimming means a query made only of spaces is searched as an empty string.
        getViewModelInstance().search(query.trim())
    }

    protected open fun setupSearchView() {
        // The fragment must be hosted by SearchActivity, or these casts throw. The voice menu is
        // only added when speech recognition is available.
        if ((activity as SearchActivity).hasSpeechRecognizer) {
            binding.searchView.inflateOverflowMenu(Menus.searchMenu)
        }
        binding.searchView.apply {
            setOnMenuItemClickListener { item ->
                if (item != null) {
                    // Only the voice item is acted on; a null item or any other item does nothing.
                    when (item.itemId) {
                        // The intent comes from the host activity, and its result reaches
                        // handleVoiceResult through voiceLauncher.
                        ViewIds.voiceMenuItem -> voiceLauncher.launch((activity as SearchActivity).createSpeechIntent())
                    }
                }
            }
            setSearchText(initialQuery)
            setSearchFocused(true)
            setQueryTextSize(resources.getInteger(Integers.queryTextSize))
            setDimBackground(false)
        }.apply {
            // The text field is found by the library's own id; if that view is not an EditText,
            // its font stays unchanged.
            val editText = findViewById<View>(com.arlib.floatingsearchview.R.id.search_bar_text)
            if (editText is EditText) {
                // With no attached activity, the safe call yields null and a null typeface is set.
                editText.typeface = activity?.getFontRes(FontResources.searchFont)
            }
        }
        binding.searchView.setOnFocusChangeListener(object : FloatingSearchView.OnFocusChangeListener {
            override fun onFocus() {
                // Gaining focus searches whatever text is already in the bar, such as the starting
                // query.
                performSearch()
            }

            override fun onFocusCleared() {
                // A pending search is cancelled on every focus loss, whether or not the flag is
                // set.
                getViewModelInstance().cancelSearch()
                // This flag is set by selecting a non-SuggestionItem entry. It is consumed once
                // here and then reset.
                if (focusHandled) {
                    binding.searchView.clearSearchFocus()
                    binding.searchView.clearQuery()
                    focusHandled = false
                }
            }
        })
        // Every edit searches the new text, which performSearch trims first.
        binding.searchView.setOnQueryChangeListener { _, newQuery -> performSearch(newQuery!!) }
        binding.searchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
            // Submitting from the keyboard does nothing; results leave this screen only through
            // suggestion taps.
            override fun onSearchAction(s: String?) {}

            override fun onSuggestionClicked(suggestion: SearchSuggestion?) {
                when (suggestion) {
                    is SuggestionItem -> {
                        val resultIntent = Intent()
                        // The id and title go back under keys with the same suffix as the incoming
                        // query argument.
                        resultIntent.putExtra("SearchResultId\$SearchActivity", suggestion.id)
                        resultIntent.putExtra("SearchResult\$SearchActivity", suggestion.title)
                        (activity as SearchActivity).returnResult(resultIntent)
                    }
                    else -> {
                        // Entries that are not SuggestionItem return no result. They only mark the
                        // next focus loss for handling.
                        focusHandled = true
                    }
                }
            }
        })
        // Items that are not SuggestionItem fall through the when and keep whatever row the
        // library drew.
        binding.searchView.setOnBindSuggestionCallback { suggestionView: View, leftIcon: ImageView, textView: TextView, item: SearchSuggestion, itemPosition: Int ->
            when (item) {
                is SuggestionItem -> {
                    // A fresh row is inflated on every bind. It replaces the row's children only
                    // when the row is a LinearLayout.
                    LayoutInflater.from(activity).inflate(LayoutIds.suggestionItem, null).also { view ->
                        val iconView = view.findViewById<ImageView>(ViewIds.suggestionIconId)!!
                        val titleView = view.findViewById<TextView>(ViewIds.footerTextId)!!
                        val subtitleView = view.findViewById<TextView>(ViewIds.suggestionSubtitleId)!!
                        when (item) {
                            // The placeholder row is matched with ==, so any item equal to
                            // emptySuggestion is drawn as the message only, with no icon and no
                            // subtitle.
                            emptySuggestion -> {
                                iconView.visibility = View.GONE
                                titleView.text = item.title
                                subtitleView.visibility = View.GONE
                            }
                            else -> {
                                // A blank URL skips Picasso. When Picasso is used, a failed load
                                // also falls back to the placeholder.
                                if (item.imageUrl.isBlank()) {
                                    // A load still pending from the row's earlier item would
                                    // replace the placeholder.
                                    Picasso.get().cancelRequest(iconView)
                                    iconView.setImageResource(Drawables.placeholder)
                                } else {
                                    // Picasso ties the request to iconView, so a new load on the
                                    // same view replaces any earlier one.
                                    Picasso.get().load(item.imageUrl).placeholder(Drawables.placeholder).error(Drawables.placeholder).into(iconView)
                                }
                                // Matches are only highlighted when there is a non-blank query.
                                if (binding.searchView.getQuery().isBlank()) {
                                    titleView.text = item.title
                                    subtitleView.text = item.subtitle
                                } else {
                                    // Each match of the raw, untrimmed query that StringReplacer
                                    // finds in the title and subtitle is wrapped in the font tag,
                                    // and the result is rendered as HTML.
                                    titleView.setHtmlText(StringReplacer.wrapOccurrences(item.title, binding.searchView.getQuery(), "<font color=\"#00C3FF\">", "</font>"))
                                    subtitleView.setHtmlText(StringReplacer.wrapOccurrences(item.subtitle, binding.searchView.getQuery(), "<font color=\"#00C3FF\">", "</font>"))
                                }
                                subtitleView.visibility = View.VISIBLE
                            }
                        }
                        if (suggestionView is LinearLayout) {
                            suggestionView.removeAllViews()
                            suggestionView.addView(view)
                        }
                    }
                }
            }
        }
    }

    private fun clearSuggestionsLoading() {
        // Shows the bar's progress indicator while the view model reports Loading.
        binding.searchView.showProgress()
    }

    private fun setVoiceQuery(query: String) {
        // Focuses the bar before putting the recognized text into it.
        binding.searchView.setSearchFocused(true)
        binding.searchView.setSearchText(query)
    }

    private fun handleVoiceResult(result: ActivityResult) {
        // A cancelled or failed recognition leaves the query unchanged, and so does a result with
        // no transcription list.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let {
                // The recognizer lists its transcriptions best match first, so only the top one
                // becomes the query.
                setVoiceQuery(it[0])
            }
        }
    }

    /**
     * registerForActivityResult has to be called before the fragment reaches STARTED, so it runs
     * here as a property initializer during construction rather than when the menu item is tapped.
     */
    private val voiceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleVoiceResult)

    private fun showSuggestions(suggestions: List<SuggestionItem>) {
        when {
            // An empty result shows the single placeholder row instead of an empty list.
            suggestions.isEmpty() -> {
                binding.searchView.swapSuggestions(listOf(emptySuggestion))
            }
            else -> {
                // Non-empty results are shown as given, in the view model's order.
                binding.searchView.swapSuggestions(suggestions)
            }
        }
    }

    private fun observeSuggestions() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so callbacks
        // do not reach a binding from a destroyed view.
        getViewModelInstance().getResults().observe(viewLifecycleOwner) { response ->
            when (response) {
                is Success -> {
                    // Success swaps in the list and then hides the progress indicator; Failure
                    // only hides it, leaving the earlier suggestions on screen.
                    showSuggestions(response.data)
                    hideSuggestions()
                }
                is Failure -> {
                    hideSuggestions()
                }
                is Loading -> {
                    // Loading shows the progress indicator without clearing the current rows.
                    clearSuggestionsLoading()
                }
            }
        }
    }
}
