/*
 * Collects a driver's first name, surname and phone number for a car and submits them through
 * AddDriverViewModel. The phone is reformatted as the user types, using a PhoneNumberFormatter
 * built for the selected country. That country starts from the device locale and can be replaced
 * by a result from SearchActivity, which opens when the country field gains focus; each change
 * rebuilds the formatter and re-feeds the phone text. Saving validates the number, splits its raw
 * international form and calls addCarDriver. The observed result shows progress, an error, or a
 * confirm dialog that returns the DriverModel with RESULT_OK.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import basecontrol.BaseActivity
import app.ui.binding.FormScrollBinding
import app.dialogs.InfoDialogFragment
import listeners.ConfirmListener
import app.model.DriverModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.phone.PhoneNumberFormatter
import app.phone.Country
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import res.ColorResources
import res.Dimens
import res.Drawables
import res.Menus
import res.Strings
import res.ViewIds
import app.resource.Resource
import app.search.SearchType
import app.ui.util.ClearButtonHelper
import app.ui.util.KeyboardHider
import app.ui.util.getDrawableRes
import app.ui.util.getLocale
import app.ui.util.tintDrawable
import app.viewmodel.AddDriverViewModel

class AddDriverActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key for the car id; the "${"$"}" template yields a literal dollar sign in
         * the key.
         */
        const val VIP_CAR_ID = "VipCarId${"$"}AddDriverActivity"
    }

    private lateinit var binding: FormScrollBinding
    private val viewModel: AddDriverViewModel by viewModel()

    /**
     * Read from the intent in onCreate; -1 when the caller sent no id, and passed on to the view
     * model unchanged.
     */
    private var vipCarId: Long? = null

    /**
     * Stays null until initCountryCode runs; while null, the phone field is cleared on each edit
     * and the form never validates.
     */
    private var formatter: PhoneNumberFormatter? = null
    /**
     * Country identifier handed to PhoneNumberFormatter, taken from the locale list or the search
     * result id.
     */
    private var countryCode: String = ""

    /**
     * Registered as a field initializer so the launcher exists before the activity is started, as
     * the Activity Result API requires.
     */
    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSearchResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = FormScrollBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.addDriverTitle)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(Drawables.homeIndicator)
        }

        // Yields -1 when the extra is absent, so vipCarId is never null after this.
        vipCarId = intent.getLongExtra(VIP_CAR_ID, -1L)

        observeState()

        applyInsets()
    }

    override fun applyInsets() {
        markViewsInitialized()
        val editTexts =
            listOf(binding.input2, binding.input3, binding.input4)
        ClearButtonHelper.attachClearButtons(editTexts, this)

        // Posted so focus is requested after the current setup has finished rather than during it.
        binding.input2.post { focusFirstField() }

        // Arrow for input1 (non-edit)
        val nonEditColor = ColorResources.iconTint
        val dropIcon = Drawables.dropDownArrow
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds below the
        // arrow would be drawn at zero size.
        var aboveDrawable: Drawable? = getDrawableRes(dropIcon)
        aboveDrawable?.apply {
            val size = resources.getDimensionPixelSize(Dimens.dropIconWidth)
            val sizeHeight = resources.getDimensionPixelSize(Dimens.dropIconHeight)
            setBounds(Rect(0, 0, size, sizeHeight))
            tintDrawable(nonEditColor, this@AddDriverActivity)
        }
        binding.input1.setCompoundDrawables(null, null, aboveDrawable, null)

        // Focusing the country field opens the search screen; onSearchResult clears this focus so
        // the next tap fires again.
        binding.input1.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onCountryFocusChanged(
                view,
                hasFocus
            )
        }

        binding.input4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Detached while reformatting so setText doesn't re-trigger this watcher
                binding.input4.removeTextChangedListener(this)

                // The formatter is reset and fed the whole text each time, so the field is rebuilt
                // from scratch on every edit; the cursor is then moved to the end.
                formatter?.reset()
                val formatted = formatter?.inputPhone(binding.input4.text.toString())
                binding.input4.setText(formatted)
                binding.input4.setSelection(binding.input4.length())
                if (formatter?.isValid() == true) {
                    // The error label is only hidden here; only validateForm shows it again.
                    binding.label4.visibility = View.GONE
                }

                binding.input4.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Runs after the watcher is attached, so updateFormatter's setText reformats any existing
        // phone text with the new formatter.
        initCountryCode()
    }

    private fun initCountryCode() {
        val code = getLocale().country
        val countryUtils = Country
        // A locale country missing from the list (index -1) falls back to the default entry, and
        // countryCode takes the entry shown, so the formatter matches it.
        val countryId = countryUtils.indexOfCountry(code).let {
            if (it == -1) countryUtils.defaultIndex() else it
        }
        countryCode = countryUtils.countries[countryId].country
        countryUtils.countries[countryId].apply {
            binding.input1.setText("$countryName (+$countryCode)")
        }
        updateFormatter()
    }

    private fun focusFirstField() {
        binding.input2.requestFocus()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menus.addDriverMenu, menu)
        // Toolbar navigation is routed to onBackClick so the keyboard is hidden before the screen
        // closes.
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        return true
    }

    private fun onBackClick(view: View) {
        KeyboardHider.hideKeyboard(this)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item submits, and only when validation passes; every item still falls
        // through to the superclass.
        if (item.itemId == ViewIds.actionSave) {
            KeyboardHider.hideKeyboard(this)
            if (validateForm()) {
                val phoneNumber = formatter?.getRawInternationalNumber()
                // The raw number is "+<dial code>.<digits>": the part before the '.' is the
                // international code and the part after it the phone.
                val split = phoneNumber?.split(".")
                val internationalCode = split?.get(0)
                val phone = split?.get(1)
                val name = binding.input2.text.toString()
                val surname = binding.input3.text.toString()

                // Progress, success and failure of this call arrive through the LiveData observed
                // in observeState.
                viewModel.addCarDriver(vipCarId, name, surname, internationalCode, phone)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun onCountryFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val intent = Intent(this, SearchActivity::class.java)
            // The search type is sent as the enum's ordinal, so the receiving side has to map it
            // back by position.
            intent.putExtra("SearchType\$SearchActivity", SearchType.COUNTRY_CODE_SEARCH.ordinal)
            searchLauncher.launch(intent)
        }
    }

    private fun observeState() {
        // Observed with this activity as lifecycle owner; Loading shows progress, while Success
        // and Failure both dismiss it.
        viewModel.addCarDriverResult.observe(this) {
            when (it) {
                is Resource.Success -> {
                    finishWithDriver(it.data)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(it.error)
                    dismissProgress()
                }

                is Resource.Loading -> {
                    showProgress()
                }
            }
        }
    }

    /**
     * The driver is returned only after the user confirms the dialog.
     */
    private fun finishWithDriver(driverModel: DriverModel) {
        showConfirmDialog(object : ConfirmListener {
            override fun onConfirm() {
                val intent = Intent()
                intent.putExtra("Driver\$CarDetailsActivity", driverModel)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    private fun showConfirmDialog(confirmListener: ConfirmListener) {
        val confirmDialog =
            InfoDialogFragment.newInstance(
                getString(Strings.driverAddedTitle),
                getString(Strings.driverAddedMessage),
                listener = confirmListener
            )
        // The dialog cannot be cancelled, so confirming is the only way to deliver the result and
        // close.
        confirmDialog.isCancelable = false
        showDialogFragment(confirmDialog, InfoDialogFragment.tag, false)
    }

    private fun updateFormatter() {
        formatter = PhoneNumberFormatter(this, countryCode)
        // Re-setting the same text fires input4's watcher, which reformats the number under the
        // new formatter.
        binding.input4.setText(binding.input4.text.toString())
    }

    private fun onSearchResult(result: ActivityResult) {
        // On cancel or a missing id, the previous country and formatter stay, but focus still
        // moves on.
        if (result.resultCode == Activity.RESULT_OK) {
            val countryId =
                result.data?.getStringExtra("SearchResultId\$SearchActivity")

            if (countryId != null) {
                countryCode = countryId

                val countryName = result.data?.getStringExtra("SearchResult\$SearchActivity")
                binding.input1.setText(countryName)
                updateFormatter()
            }
        }
        // Clearing focus lets the next focus on the country field report hasFocus true and
        // relaunch the search.
        binding.input1.clearFocus()
        binding.input4.requestFocus()
        binding.input4.setSelection(binding.input4.length())
    }

    private fun validateForm(): Boolean {
        // A null formatter counts as invalid; label4 is shown as the error hint whenever the
        // number fails.
        val valid = formatter?.isValid() == true
        binding.label4.visibility = if (valid) View.GONE else View.VISIBLE
        return valid
    }
}
