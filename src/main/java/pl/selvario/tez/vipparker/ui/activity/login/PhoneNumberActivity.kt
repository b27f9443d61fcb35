/*
 * Runs the phone-number login screen: keypad keys feed a per-country formatter, the formatted text
 * is shown in hintText, and the submit label is enabled only while the formatter reports a valid
 * number. The country comes from the device locale or from a country search screen, and each
 * change rebuilds the formatter and reformats the digits already typed. Submitting splits the raw
 * international number into prefix and national part and asks the view model to send a code. The
 * login result opens the confirm-code screen or shows an error. Logo touches toggle an
 * environment-switch footer or, with digits entered, request an environment switch.
 */
package pl.selvario.tez.vipparker.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.config.ApiConfig
import app.environment.ApiEnvironment
import app.phone.Country
import app.phone.PhoneNumberFormatter
import app.res.Strings
import app.resource.Resource
import app.search.SearchType
import app.ui.binding.KeypadBinding
import app.ui.util.SystemBarHelper
import app.ui.util.getLocale
import app.viewmodel.PhoneViewModel
import basecontrol.BaseActivity
import input.KeyEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import pl.selvario.tez.vipparker.ui.widget.keyboard.OnKeyEventListener

class PhoneNumberActivity : BaseActivity() {
    private lateinit var binding: KeypadBinding
    private val viewModel: PhoneViewModel by viewModel()
    /**
     * Null until loadDefaultCountry runs from applyInsets; a null formatter makes
     * updateSubmitState disable submit and the keypad handlers write null text.
     */
    private var formatter: PhoneNumberFormatter? = null
    private var countryCode = ""
    private var envSwitchShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = KeypadBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        observeViewModel()
        applyInsets()
    }

    /**
     * Registered in a field initializer, so the launcher exists before the activity starts, as
     * androidx requires.
     */
    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> handleSearchResult(result) }

    private fun handleSearchResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Only a result carrying an id changes the country; a cancelled or empty result keeps
            // the current one.
            result.data?.getStringExtra("SearchResultId\$SearchActivity")?.let { id ->
                countryCode = id
                binding.subtitleText.text = result.data?.getStringExtra("SearchResult\$SearchActivity")
                // Rebuilds the formatter for the new country and re-feeds the typed digits through
                // it.
                updateFormattedNumber()
            }
        }
    }

    private fun clearPhoneInput() {
        formatter?.reset()
        binding.hintText.text = ""
        updateSubmitState()
    }

    private fun openCountryPicker(v: View) {
        val i = Intent(this, SearchActivity::class.java).apply {
            // Passed as an ordinal, so the search screen must map the int back using the same enum
            // order.
            putExtra("SearchType\$SearchActivity", SearchType.COUNTRY_CODE_SEARCH.ordinal)
            putExtra("ShowBackground\$SearchActivity", true)
        }
        searchLauncher.launch(i)
    }

    private fun submitPhone(v: View) {
        formatter?.let {
            // The raw number has the form "<prefix>.<national number>"; index 1 is the national
            // part, as in handleLogoTouch.
            val parts = it.getRawInternationalNumber().orEmpty().split(".")
            viewModel.sendCode(parts[0], parts[1])
        }
    }

    private fun onLogoTouched(v: View, event: MotionEvent): Boolean {
        handleLogoTouch()
        // Returns false, so the touch is not consumed; no action is checked, so every event
        // delivered here calls handleLogoTouch.
        return false
    }

    private fun observeViewModel() {
        viewModel.loginResult().observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    startActivity(Intent(this, ConfirmCodeActivity::class.java).apply {
                        // The success data becomes the extras of the confirm-code intent.
                        putExtras(result.data)
                    })
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(result.error)
                    dismissProgress()
                }

                is Resource.Loading -> showProgress()
            }
        }

        // The environment-switch footer is hidden after every environment message, success or not.
        viewModel.environmentMessageResult().observe(this) { result ->
            if (result is Resource.Success) {
                showMessageToast(result.data)
                clearPhoneInput()
                // Refreshed after the message, since the API environment has just been switched.
                updateEnvironmentLabel()
            }
            setEnvSwitchShown(false)
        }
    }

    private fun updateEnvironmentLabel() {
        val text = binding.headerText
        // Any other environment leaves the label as it was.
        when (ApiConfig.environment()) {
            ApiEnvironment.PRODUCTION -> text.visibility = View.GONE
            ApiEnvironment.STAGE -> {
                text.visibility = View.VISIBLE
                text.text = getString(Strings.ENVIRONMENT_STAGE)
            }

            ApiEnvironment.TEST -> {
                text.visibility = View.VISIBLE
                text.text = getString(Strings.ENVIRONMENT_TEST)
            }

            else -> {}
        }
    }

    private fun setEnvSwitchShown(visible: Boolean) {
        // Only this setter changes the flag, which keeps it in step with the footer's visibility.
        envSwitchShown = visible
        binding.footerText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun handleLogoTouch() {
        // With the footer shown and digits entered, the touch requests a switch; with empty input
        // it toggles the footer, so two touches on an empty field show then hide it.
        if (envSwitchShown && binding.hintText.text.isNotBlank()) {
            // For example, a raw number "48.600100200" yields "600100200".
            val nationalNumber = formatter?.getRawInternationalNumber()?.split(".")?.get(1) ?: ""
            viewModel.switchEnvironmentFor(nationalNumber)
        } else if (binding.hintText.text.isEmpty()) {
            setEnvSwitchShown(!envSwitchShown)
        }
    }

    private fun loadDefaultCountry() {
        val country = getLocale().country
        val index = Country.indexOfCountry(country)
        // Falls back to the default country when the locale's country isn't listed, and
        // countryCode takes the country shown, so the formatter matches it.
        val c = Country.countries[if (index == -1) Country.defaultIndex() else index]
        countryCode = c.country
        binding.subtitleText.text = "${c.countryName} (+${c.countryCode})"
        updateFormattedNumber()
    }

    private fun updateFormattedNumber() {
        // A new formatter starts with no state, so the current text is passed through inputPhone
        // to rebuild it.
        formatter = PhoneNumberFormatter(this, countryCode)
        binding.hintText.run {
            text =
                formatter?.inputPhone(text.toString())
        }
        updateSubmitState()
    }

    private fun updateSubmitState() {
        // A null formatter counts as invalid, keeping submit disabled.
        binding.labelText.isEnabled = formatter?.isValid() == true
    }

    override fun applyInsets() {
        super.applyInsets()
        // Lets the layout draw under the system bars; the margins set next keep the scroll view
        // clear of the status bar above and the navigation bar below.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val linear = binding.scrollView.layoutParams as RelativeLayout.LayoutParams
        linear.setMargins(0, SystemBarHelper.getStatusBarHeight(this), 0, SystemBarHelper.getNavigationBarHeight(this))
        binding.scrollView.layoutParams = linear
        binding.keyboard.setOnKeyEventListener(object : OnKeyEventListener {
            override fun onKeyEvent(keyEvent: KeyEvent) {
                // Here a backspace clears the whole input, while onKeyEventDispatched deletes one
                // character.
                if (keyEvent == KeyEvent.BACKSPACE) {
                    clearPhoneInput()
                }
            }

            override fun onKeyEventDispatched(keyEvent: KeyEvent, value: String?) {
                when (keyEvent) {
                    KeyEvent.BACKSPACE -> {
                        // deleteChar returns the shortened text, the formatter is then reset and
                        // that text re-fed, so its state matches what is shown.
                        binding.hintText.text = (formatter?.deleteChar() ?: "")
                            .also { formatter?.reset() }
                            .let { formatter?.inputPhone(it) }
                    }
                    else -> binding.hintText.run {
                        value?.let {
                            // Only the first character of the key value is fed to the formatter.
                            text = formatter?.inputDigit(it[0])
                        }
                    }
                }
                updateSubmitState()
            }
        })
        binding.titleText.setOnClickListener { openCountryPicker(it) }
        binding.labelText.setOnClickListener { submitPhone(it) }
        binding.logo.setOnTouchListener { v, event -> onLogoTouched(v, event) }
        // Footer and environment label are set first; loadDefaultCountry then builds the first
        // formatter, and the last call sets submit from it.
        setEnvSwitchShown(false)
        updateEnvironmentLabel()
        loadDefaultCountry()
        updateSubmitState()
    }
}
