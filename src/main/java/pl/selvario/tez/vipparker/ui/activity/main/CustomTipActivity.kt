/*
 * Lets the user type a custom tip for a location, validates it through CustomTipViewModel, then
 * sends the user to card selection or to adding a card. onCreate reads the ids from the intent,
 * subscribes to the card LiveData and calls applyInsets. applyInsets builds the price formatter
 * from the location's currency settings and wires the input, touch and confirm handlers. Confirm
 * normalizes the text and asks the view model to validate it. TipValidationCallback then either
 * shows an error footer, or stores the tip and requests cards, whose Success result opens
 * TipCreditCardActivity or the add-card dialog.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.dialogs.NormalDialogFragment
import app.enums.ErrorCode
import app.enums.PriceFormat
import app.model.CreditCardModel
import app.model.TipConfigurationModel
import app.res.Drawables
import app.res.Strings
import app.ui.binding.ToolbarSearchBinding
import app.ui.util.AmountInputFilter
import app.ui.util.PriceFormatter
import app.ui.util.stripGroupingSeparators
import app.ui.util.stripSpaces
import app.resource.Resource
import app.viewmodel.CustomTipViewModel
import basecontrol.BaseActivity
import listeners.CarRequestListener
import listeners.InputListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class CustomTipActivity : BaseActivity() {

    /**
     * -1 stands for "no location extra" and is passed as is to getAccountLocation.
     */
    private var locationId = -1L
    private var areaId: Long? = null
    private var carId: Long? = null
    /**
     * Stays 0 until onLengthChanged stores a validated value, and is forwarded as the tip extra.
     */
    private var currentTip: Int = 0
    private var priceFormatter: PriceFormatter? = null
    /**
     * Empty until applyInsets resolves the symbol; it is stripped from the field text before any
     * parsing.
     */
    private var currency: String = ""

    private lateinit var binding: ToolbarSearchBinding
    private val viewModel: CustomTipViewModel by viewModel()

    /**
     * Reformats the field on every edit: it removes the currency and spaces, formats through
     * priceFormatter (raw text when there is none) and moves the cursor to the end.
     */
    private val watcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                val amountText = s.toString().replace(currency, "").stripSpaces()
                val formatted = priceFormatter?.formatValue(amountText) ?: amountText

                // An empty field, or one holding only grouping separators, disables confirm.
                binding.confirmButton.isEnabled = amountText.stripGroupingSeparators().isNotEmpty()

                // detached while the text is rewritten so this watcher is not re-entered
                binding.prefixInput.removeTextChangedListener(this)

                binding.prefixInput.setText(formatted)
                // setText resets the cursor, so it is put back at the end of the new text.
                binding.prefixInput.setSelection(formatted.length)

                binding.prefixInput.addTextChangedListener(this)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* no-op */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /* no-op */
        }
    }

    /**
     * Registered while the activity is constructed, as the Activity Result API requires
     * registration before the activity starts.
     */
    private val addCardLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleAddCardResult(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ToolbarSearchBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.custom_tip_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back_arrow)

        locationId = intent.getLongExtra("LocationId\$CustomTipActivity", -1)
        // getLongExtra yields -1 when the extra is missing, so both a missing extra and an
        // explicit -1 become null.
        areaId = intent.getLongExtra("AreaId\$CustomTipActivity", -1).let {
            if (intent.hasExtra("AreaId\$CustomTipActivity") && it != -1L) {
                it
            } else {
                null
            }
        }
        carId = intent.getLongExtra("CarId\$CustomTipActivity", -1).let {
            if (intent.hasExtra("CarId\$CustomTipActivity") && it != -1L) {
                it
            } else {
                null
            }
        }

        // The observer is attached up front, but cards are only requested after a tip passes
        // validation.
        observeCards()
        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Back navigation is wired when the menu is created; returning true lets the menu be
        // shown.
        binding.toolbar.setNavigationOnClickListener { finish() }
        return true
    }

    override fun applyInsets() {
        super.applyInsets()
        val account = viewModel.getAccountLocation(locationId)
        val location = account?.location
        // With no location, the format falls back to AUTO and the symbol and locale are passed as
        // null.
        val priceFormat = location?.currencyFormatType ?: PriceFormat.AUTO
        priceFormatter = PriceFormatter(priceFormat, location?.currencySymbol, location?.locale)
        val tipConfiguration = location?.tipConfiguration
        currency = priceFormatter?.resolveSymbol(location?.locale ?: "") ?: ""

        // The label changes only when a configuration exists with an empty preset list; a null
        // configuration keeps the default label.
        if (tipConfiguration?.predefinedTips?.isEmpty() == true) {
            binding.label.text = getString(Strings.custom_tip_no_presets)
        }

        binding.prefixInput.setPrefix(currency)
        binding.prefixInput.addTextChangedListener(watcher)
        binding.prefixInput.filters = arrayOf(AmountInputFilter(currency, 6, 2))
        // Both touch listeners return false, so the touch still reaches the views, and they
        // normalize the input on ACTION_DOWN.
        binding.content.setOnTouchListener { view: View, event: MotionEvent ->
            onTouchFormatInput(view, event)
        }
        binding.scrollView.setOnTouchListener { view: View, event: MotionEvent ->
            onTouchFormatInput(view, event)
        }
        binding.confirmButton.setOnClickListener { view: View ->
            onSubmitTip(tipConfiguration, view)
        }

        // Focusing the field and asking for a visible soft input state opens the keyboard on
        // entry.
        binding.prefixInput.requestFocus()
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }

    /**
     * A RESULT_OK result carrying data opens card selection with an empty list; any other result
     * shows the add-card dialog again.
     */
    private fun handleAddCardResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            openCardSelection(emptyList())
        } else {
            showAddCardDialog()
        }
    }

    private fun showAddCardDialog() {
        showDialogFragment(
            NormalDialogFragment.newInstance(
                getString(Strings.add_card_dialog_title),
                getString(Strings.add_card_dialog_message),
                "",
                Strings.dialog_confirm,
                Strings.dialog_cancel,
                false,
                object : CarRequestListener {
                    // Launches through addCardLauncher so that the result returns to
                    // handleAddCardResult.
                    override fun onConfirm() {
                        openAddCardScreen()
                    }

                    override fun onCancel() {
                        /* no-op */
                    }
                }
            ),
            NormalDialogFragment.getLogTag(), false
        )
    }

    private fun observeCards() {
        // Progress is shown on Loading and dismissed after both Success and Failure.
        viewModel.getCreditCardsLiveData().observe(this) { r ->
            when (r) {
                is Resource.Loading -> {
                    showProgress()
                }

                is Resource.Success -> {
                    val cards = r.data
                    if (cards.isEmpty()) {
                        showAddCardDialog()
                    } else {
                        openCardSelection(cards)
                    }
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(r.error)
                    dismissProgress()
                }
            }
        }
    }

    private fun openAddCardScreen() {
        addCardLauncher.launch(
            Intent(
                this,
                AddCreditCardActivity::class.java
            )
        )
    }

    /**
     * The cards are copied into an ArrayList because putParcelableArrayListExtra takes that type;
     * a null area or car id goes in as a nullable Long extra.
     */
    private fun openCardSelection(cards: List<CreditCardModel?>) {
        startActivity(
            Intent(
                this,
                TipCreditCardActivity::class.java
            )
                .putExtra(
                    "LocationId\$TipCreditCardActivity",
                    locationId
                )
                .putExtra("AreaId\$TipCreditCardActivity", areaId)
                .putExtra("CarId\$TipCreditCardActivity", carId)
                .putParcelableArrayListExtra(
                    "Cards\$TipCreditCardActivity",
                    ArrayList(cards)
                )
                .putExtra("TipAmount\$TipCreditCardActivity", currentTip)
        )
    }

    private fun onTouchFormatInput(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            formatInput()
        }
        return false
    }

    private fun onSubmitTip(tipConfiguration: TipConfigurationModel?, view: View) {
        formatInput()
        viewModel.validateAmount(
            currency,
            binding.prefixInput.text.toString(),
            tipConfiguration?.customTip,
            TipValidationCallback()
        )
    }

    /**
     * Normalizes the field to two decimals: "5" becomes 5.0, then "5.00", then passes through the
     * formatter with spaces and commas turned into dots. Text that does not parse, including empty
     * text, throws and is caught, leaving the field unchanged.
     */
    private fun formatInput() {
        var value = binding.prefixInput.text.toString().replace(
                currency,
                ""
            ).stripSpaces()
        try {
            var formatted = String.format("%.2f", value.toDouble())
            // String.format uses the default locale, which may give a comma decimal such as
            // "5,00", so it is turned into a dot before formatting.
            formatted = formatted.replace(",", ".")
            value = priceFormatter?.formatValue(formatted)?.stripSpaces() ?: value
            value = value.replace(",", ".")

            // The watcher is detached so this setText is not reformatted a second time by the
            // watcher.
            binding.prefixInput.removeTextChangedListener(watcher)

            binding.prefixInput.setText(value)
            binding.prefixInput.setSelection(value.length)

            binding.prefixInput.addTextChangedListener(watcher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private inner class TipValidationCallback : InputListener {

        /**
         * A non-empty msg is read as hundredths: "250" becomes 2.5 and is shown through
         * priceFormatter. Error codes not listed leave the footer visible with empty text.
         */
        override fun onInputChanged(errorCode: ErrorCode, msg: String) {
            val footer = binding.footer
            footer.visibility = View.VISIBLE
            var m = msg
            if (m.isNotEmpty()) {
                m = m.toDouble().div(100).let { priceFormatter?.format(it) ?: m }
            }
            footer.text = when (errorCode) {
                ErrorCode.VALIDATION_AMOUNT_MIN -> getString(Strings.tip_amount_min_error, m)
                ErrorCode.VALIDATION_AMOUNT_MAX -> getString(Strings.tip_amount_max_error, m)
                ErrorCode.VALIDATION_AMOUNT_INVALID -> getString(Strings.tip_amount_invalid_error)
                else -> ""
            }
        }

        /**
         * Success path: hides the footer, stores the validated value and triggers the card fetch
         * that observeCards handles.
         */
        override fun onLengthChanged(length: Int) {
            binding.footer.visibility = View.GONE
            currentTip = length
            viewModel.getCreditCards()
        }
    }

    companion object
}
