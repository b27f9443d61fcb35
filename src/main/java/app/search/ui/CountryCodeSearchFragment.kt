/*
 * Drives a FloatingSearchView inside SearchActivity. Every query change, and every regained focus,
 * sends the trimmed text to SearchViewModel, whose LiveData of Resource states toggles the
 * progress indicator and swaps in the suggestions. Picking a SuggestionItem hands its id and title
 * back through the host's returnResult. A voice menu entry, offered only when the host reports a
 * speech recognizer, launches recognition and puts the first result into the query. The binding
 * must be inflated before setupSearchView and observeResults run, since both work only through it.
 */
package app.search.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import basecontrol.BaseFragment
import com.arlib.floatingsearchview.FloatingSearchView
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.binding.SearchImageBinding
import app.ui.util.StringReplacer
import app.ui.util.getFontRes
import app.ui.util.setHtmlText
import app.ui.util.setTextAppearanceRes
import app.ui.util.SystemBarHelper
import res.FontResources
import res.IconResources
import res.StyleResources
import res.Strings
import res.TextSizes
import res.ViewIds
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
import search.SearchViewModel
import suggestion.SuggestionItem
import app.resource.Resource
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity

/**
 * The host is cast to SearchActivity in several places, so the fragment works only inside that
 * activity.
 */
class CountryCodeSearchFragment : BaseFragment() {

    /**
     * Obtained through Koin and scoped to this fragment.
     */
    private val viewModel: SearchViewModel by viewModel()

    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: SearchImageBinding

    private var initialQuery:String = ""
    /**
     * Built in onViewCreated with a null id and the no-results text. It is shown alone when a
     * search returns nothing.
     */
    private var noResultsItem: SuggestionItem? = null

    /**
     * Set when a clicked suggestion is not a SuggestionItem, and consumed by the next
     * onFocusCleared.
     */
    private var refocusPending:Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RelativeLayout {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // without attaching the view to the container.
        binding = SearchImageBinding.inflate(layoutInflater, container, false)

        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is set on the host activity's window, so it affects the whole activity and not
        // only this fragment.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        if(activity != null) {
            var params = binding.searchView.layoutParams as RelativeLayout.LayoutParams
            // The window may draw under the system bars because of FLAG_LAYOUT_NO_LIMITS set
            // above, so the status and navigation bar heights become margins that keep the search
            // view clear of them.
            params.setMargins(0, SystemBarHelper.getStatusBarHeight (requireActivity()), 0, SystemBarHelper.getNavigationBarHeight (requireActivity()));
            binding.searchView.layoutParams = params;
        }

        // Missing arguments and a missing key both give an empty starting query.
        initialQuery = arguments?.getString("SearchQuery\$SearchActivity", "") ?: ""

        // When no arguments are given, the background icon stays hidden.
        val showBackground = arguments?.getBoolean("ShowBackground\$SearchActivity") ?: false


        binding.iconImage.setVisibility(if(showBackground) View.VISIBLE else View.GONE )

        // getString needs an attached Context, which is why this item is built here and not when
        // the fragment is constructed.
        noResultsItem = SuggestionItem(null, getString(Strings.noResults))

        // The search view is configured before the observer is attached, so the first results
        // arrive at a view that is fully set up.
        setupSearchView()
        observeResults()
    }

    protected fun setupSearchView() {

        // The fragment must be hosted by SearchActivity, or this cast throws ClassCastException.
        val hasVoiceRecognizer = (activity as SearchActivity).hasSpeechRecognizer;

        if(hasVoiceRecognizer) {
            // The voice entry exists only when a recognizer is present, so handleMenuItemClick
            // never sees its id otherwise.
            binding.searchView.inflateOverflowMenu(IconResources.voiceMenu)
        }


        binding.searchView.setOnMenuItemClickListener { item ->
            handleMenuItemClick(item)
        }

        binding.searchView.setSearchText(initialQuery)

        binding.searchView.setSearchFocused(true)
        binding.searchView.setQueryTextSize(binding.searchView.resources.getInteger(TextSizes.queryText))
        binding.searchView.setDimBackground(false)

        // Looks up the library's own text field by its id to set the search font. If that view is
        // missing or is not an EditText, nothing changes.
        binding.searchView.findViewById<View>(com.arlib.floatingsearchview.R.id.search_bar_text)?.apply {
            (this as? EditText)?.let { textView ->
                textView.typeface = activity?.let {
                    it.getFontRes(FontResources.searchFont)
                }
            }
        }

        binding.searchView.setOnFocusChangeListener(object : FloatingSearchView.OnFocusChangeListener {
            override fun onFocus() {
                // Regaining focus runs the search again for whatever text is in the box.
                submitQuery(binding.searchView.query)
            }

            override fun onFocusCleared() {
                // Any running search is cancelled whenever focus leaves the view.
                viewModel.cancelSearch()
                // The flag is set when a pick is not a SuggestionItem, and this branch runs once
                // for it before clearing it.
                if(refocusPending) {
                    binding.searchView.clearSearchFocus()
                    binding.searchView.clearQuery()
                    refocusPending = false
                }
            }
        })

        binding.searchView.setOnQueryChangeListener { oldQuery, newQuery ->
            onSearchQueryChanged(oldQuery, newQuery)
        }

        binding.searchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
            // The keyboard search action does nothing; results come only from typing and from
            // focus.
            override fun onSearchAction(currentQuery: String?) {
            }

            override fun onSuggestionClicked(searchSuggestion: SearchSuggestion?) {

                // The no-results entry is a SuggestionItem too, so picking it returns a result
                // with a null id.
                if(searchSuggestion!=null && searchSuggestion is SuggestionItem) {
                    val result = Intent()
                    // The id goes out exactly as SuggestionItem holds it, and the title is the
                    // text the user picked.
                    result.putExtra("SearchResultId\$SearchActivity", (searchSuggestion as SuggestionItem).id)
                    result.putExtra("SearchResult\$SearchActivity", (searchSuggestion as SuggestionItem).title)
                    (activity as SearchActivity).returnResult(result)
                } else {

                    refocusPending = true
                }
            }

        });

        // Every suggestion row the view draws passes through bindSuggestion.
        binding.searchView.setOnBindSuggestionCallback { suggestionView, leftIcon, textView, item, itemPosition ->
            bindSuggestion(suggestionView, leftIcon, textView, item, itemPosition)
        }


    }

    private fun bindSuggestion(suggestionView: View?, leftIcon: ImageView, textView: TextView, item: Any?, itemPosition: Int) {

        // Only SuggestionItem rows are styled here; any other item is left as it is.
        if(item != null && item is SuggestionItem) {
            leftIcon.setVisibility( View.GONE)

            textView.setTextAppearanceRes(StyleResources.suggestionText)

            // Items without an id, such as the no-results entry, skip this branch.
            if(item.id!=null) {
                // Highlights the typed query inside the suggestion text
                var itemStr = if(binding.searchView.query.isBlank())
                    item.title
                    else StringReplacer.wrapOccurrences(
                    item.title,
                    binding.searchView.query,
                    "<font color=\"#00C3FF\">",
                    "</font>"
                )
                // The text is set as HTML so that the font tags added around each match take
                // effect. A blank query shows the plain title.
                textView.setHtmlText(itemStr)
            }
        }
    }

    private fun observeResults() {
        // Tying the observer to viewLifecycleOwner drops it in onDestroyView, so it never touches
        // a binding from a destroyed view.
        viewModel.getResults().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Loading -> {
                    // Each new search clears the old list. A failure then only hides loading, so
                    // the list stays empty.
                    clearSuggestionsView()
                }
                is Resource.Success -> {
                    // The suggestions are swapped in first, and only then is the progress
                    // indicator hidden.
                    showResults(result.data)
                    hideLoading()
                }
                is Resource.Failure -> {
                    hideLoading()
                }
            }
        }
    }


    private fun hideLoading() {
        binding.searchView.hideProgress()
    }

    private fun clearSuggestionsView() {
        // Runs for every Loading state, and it only asks the search view to show its progress
        // indicator.
        binding.searchView.showProgress()
    }

    private fun handleMenuItemClick(item: MenuItem?) {
        // Any other menu id is ignored.
        when (item?.itemId) {
            ViewIds.voiceSearch -> {
                // The host activity builds the speech intent, and the answer comes back through
                // speechLauncher to onVoiceResult.
                speechLauncher.launch((activity as SearchActivity).createSpeechIntent())
            }
        }
    }

    private fun submitQuery(query: String) {
        // Surrounding spaces are trimmed, so "abc " and "abc" run the same search.
        viewModel.search(query.trim())
    }

    private fun onSearchQueryChanged(oldQuery: String, newQuery: String) {
        // The old query is ignored. Every text change starts a new search.
        submitQuery(newQuery)
    }

    private fun showResults(items: List<SuggestionItem>) {
        if(items.isEmpty()) {
            // An empty result shows one placeholder row instead of a blank list.
            binding.searchView.swapSuggestions(listOf(noResultsItem))
        } else {
            // The view model's list is shown as it is, in its own order.
            binding.searchView.swapSuggestions(items)
        }
    }

    private fun setVoiceQuery(words:String) {
        // Focus comes first, so the view is already in search mode when the recognised words are
        // put in.
        binding.searchView.setSearchFocused(true)
        binding.searchView.setSearchText(words)

    }

    /**
     * The launcher is registered in a property initializer, so registration happens while the
     * fragment is constructed, before it can be started.
     */
    private val speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onVoiceResult(result)
    }

    private fun onVoiceResult(result: androidx.activity.result.ActivityResult) {
        // A cancelled recognizer or a missing result list leaves the query unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            // Only the recognizer's list of results is read, and a null list is skipped by the let
            // below.
            val data = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            data?.let {
                setVoiceQuery(it[0]) // Pobierz pierwszy wynik rozpoznawania mowy
            }
        }
    }
}
