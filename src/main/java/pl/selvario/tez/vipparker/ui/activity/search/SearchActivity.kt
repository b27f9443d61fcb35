/*
 * Reads an integer search-type extra from the launching Intent, copies the query (and, for country
 * codes, a background flag) into an argument Bundle, and shows a country-code or location search
 * fragment in the frame's content view. Any other type value closes the activity straight away.
 * The hosted fragment ends the search through returnResult, which hides the keyboard, hands back
 * its Intent as RESULT_OK and finishes. hasSpeechRecognizer and createSpeechIntent let callers
 * check for, and build, a free-form speech request.
 */
package pl.selvario.tez.vipparker.ui.activity.search

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import androidx.fragment.app.Fragment
import basecontrol.BaseActivity
import app.ui.binding.FrameBinding
import app.search.ui.CountryCodeSearchFragment
import app.search.ui.LocationSearchFragment
import app.search.SearchType
import app.ui.util.KeyboardHider

/**
 * Hosts CountryCodeSearchFragment or LocationSearchFragment in the frame's content, chosen by the
 * "SearchType$SearchActivity" extra.
 */
class SearchActivity : BaseActivity() {
    private lateinit var binding: FrameBinding

    /**
     * Asks the package manager on every read, with nothing cached; true when at least one
     * installed activity handles ACTION_RECOGNIZE_SPEECH.
     */
    val hasSpeechRecognizer: Boolean
        get() {
            val speechRecognizerIntents = packageManager.queryIntentActivities(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0
            )
            return speechRecognizerIntents.size > 0
        }

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must exist before showFragment runs below, because showFragment reads
        // binding.content.id.
        binding = FrameBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The extra holds a SearchType ordinal, so reordering the enum changes what senders mean;
        // the default of -1 matches no ordinal, so a missing extra reaches finish().
        val searchType = intent.getIntExtra("SearchType\$SearchActivity", -1)
        if (searchType == SearchType.COUNTRY_CODE_SEARCH.ordinal) {
            val extras = Bundle()
            // A missing query is stored as an empty string, so the fragment never receives a null
            // query.
            extras.putString(
                "SearchQuery\$SearchActivity",
                intent.getStringExtra("SearchQuery\$SearchActivity") ?: ""
            )
            // Only the country-code fragment gets this flag; it defaults to false when the extra
            // is absent.
            extras.putBoolean(
                "ShowBackground\$SearchActivity",
                intent.getBooleanExtra("ShowBackground\$SearchActivity", false)
            )
            val searchFragment = CountryCodeSearchFragment()
            searchFragment.arguments = extras
            showFragment(searchFragment)
        } else if (searchType == SearchType.LOCATION_SEARCH.ordinal) {
            val extras = Bundle()
            extras.putString(
                "SearchQuery\$SearchActivity",
                intent.getStringExtra("SearchQuery\$SearchActivity") ?: ""
            )
            val locationSearchFragment = LocationSearchFragment()
            locationSearchFragment.arguments = extras
            showFragment(locationSearchFragment)
        } else {
            finish()
        }
    }

    /**
     * Hides the keyboard before finishing, then passes data back to the caller with RESULT_OK.
     */
    fun returnResult(data: Intent) {
        KeyboardHider.hideKeyboard(this)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Sets only the free-form language model, so the recognizer's default language applies; the
     * caller must launch the Intent itself.
     */
    fun createSpeechIntent(): Intent {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        return speechIntent
    }

    fun showFragment(fragment: Fragment) {
        // When isActiveState() is false, the fragment is neither shown nor kept for later.
        if (isActiveState()) {
            val fragName = fragment.javaClass.name
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Replaces whatever fragment the content container holds, tagged with its class name
            // for lookup; the change is not added to the back stack.
            transaction.replace(binding.content.id, fragment, fragName)
            transaction.commit()
        }
    }

    companion object
}
