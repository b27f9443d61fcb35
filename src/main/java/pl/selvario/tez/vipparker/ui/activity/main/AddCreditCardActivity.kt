/*
 * Collects a card number and an expiry month and year, mirrors them live on a card preview, checks
 * them and hands them to the view model to save. The view model's result then drives a progress
 * indicator, an error display or a success dialog. The spinner listeners write selectedMonth and
 * selectedYear, and validateForm and the save action read them. Spinner positions are offset by
 * one because position 0 is the prompt row added by PromptSpinnerAdapter.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import app.adapter.PromptSpinnerAdapter
import app.adapter.SpinnerStringAdapter
import basecontrol.BaseActivity
import ui.creditcard.CardNumberFormatter
import app.ui.binding.CreditCardFormBinding
import app.date.DateFormatter
import app.dialogs.InfoDialogFragment
import listeners.ConfirmListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Drawables
import resources.LayoutIds
import resources.MenuIds
import resources.Strings
import resources.ViewIds
import app.resource.Resource
import app.ui.util.ClearButtonHelper
import app.viewmodel.AddCreditCardViewModel
import java.util.Calendar

class AddCreditCardActivity : BaseActivity() {
    private lateinit var binding: CreditCardFormBinding
    private val viewModel by viewModel<AddCreditCardViewModel>()

    private var menu: Menu? = null
    /**
     * Holds the raw month spinner position: -1 before any callback, 0 for the prompt row, and 1 to
     * 12 for January to December.
     */
    private var selectedMonth = -1
    /**
     * Stays blank until a real year row is picked, then holds a four-digit year string taken from
     * the year list.
     */
    private var selectedYear = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is set before super.onCreate runs, so overridden members reached from the
        // base class's onCreate find the lateinit already initialised.
        binding = CreditCardFormBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.addCardTitle)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.homeIndicator)

        observeViewModel()
        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menu = menu
        menuInflater.inflate(MenuIds.addCreditCardMenu, menu)
        // The up arrow closes the screen without setting a result.
        binding.toolbar.setNavigationOnClickListener { finish() }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        ViewIds.saveItem -> {
            // Spaces added by the formatter are removed before the number is sent. toInt is
            // reached only after validateForm has rejected a blank year, so it parses a year from
            // the list. The branch returns true whether or not the form passes, so the click is
            // always consumed.
            if (validateForm()) viewModel.addCreditCard(
                binding.input.text.toString().replace(" ", ""),
                selectedMonth,
                selectedYear.toInt()
            )
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun applyInsets() {
        super.applyInsets()

        ClearButtonHelper.attachClearButtons(listOf(binding.input), this)

        binding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The listener is detached while setText runs; otherwise rewriting the text would
                // call afterTextChanged again and recurse. It is reattached below.
                binding.input.removeTextChangedListener(this)
                val formatted = CardNumberFormatter.formatPartialNumber(s.toString())
                binding.input.setText(formatted)
                // setText resets the cursor, so the cursor is moved back to the end of the
                // reformatted text.
                binding.input.setSelection(formatted.length)
                binding.cardView.setCardNumber(CardNumberFormatter.formatNumber(formatted))
                binding.input.addTextChangedListener(this)
                // Any edit hides the card-number error until the next save attempt.
                binding.label2.visibility = View.GONE
            }
        })

        val monthAdapter = SpinnerStringAdapter(
            this,
            android.R.layout.simple_spinner_item,
            (0..11).map { DateFormatter.monthName(it, this) }.toMutableList()
        )
        // The wrapper shows the month prompt at position 0, which puts January at position 1.
        binding.monthSpinner.adapter = PromptSpinnerAdapter(
            monthAdapter,
            LayoutIds.spinnerPromptItem,
            this,
            Strings.monthPrompt
        )
        binding.monthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the prompt row, so the wrapped adapter is shifted by one
                monthAdapter.onItemSelected(parent, view, position - 1, id)
                // Storing the raw position makes it equal to the month number. For example,
                // position 3 gives selectedMonth 3, which is padded to "03".
                selectedMonth = position

                with(binding) {
                    val expiry = if (selectedMonth > 0) {
                        val month = if (selectedMonth < 10) "0$selectedMonth" else "$selectedMonth"
                        // Only the last two digits of the year are used, so "2031" becomes "31"
                        // and the preview gets buildExpiry("03", "31"). With no year chosen yet,
                        // an empty year is passed.
                        val year = if (!selectedYear.isBlank()) selectedYear.substring(2, 4) else ""
                        CardNumberFormatter.buildExpiry(month, year)
                    } else null
                    cardView.setCardExpiry(expiry)
                    label4.visibility = View.INVISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                monthAdapter.onNothingSelected(parent)
            }
        }

        // The range is inclusive, so the list holds 21 years from the current one onward. No past
        // year can be chosen.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        val years = (thisYear..thisYear + 20).map { it.toString() }.toMutableList()
        val yearAdapter = SpinnerStringAdapter(this, android.R.layout.simple_spinner_item, years)
        binding.yearSpinner.adapter = PromptSpinnerAdapter(yearAdapter, LayoutIds.spinnerPromptItem, this, Strings.yearPrompt)
        binding.yearSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                yearAdapter.onItemSelected(parent, view, position - 1, id)
                // Choosing the prompt row keeps the previously chosen year and leaves the preview
                // and the label unchanged.
                if (position <= 0) return
                selectedYear = years[position - 1]

                with(binding) {
                    val expiry = if (selectedMonth > 0) {
                        val month = if (selectedMonth < 10) "0$selectedMonth" else "$selectedMonth"
                        // Without a chosen month the preview expiry is cleared to null, even when
                        // a year has been picked.
                        CardNumberFormatter.buildExpiry(month, selectedYear.substring(2, 4))
                    } else null
                    cardView.setCardExpiry(expiry)
                    label5.visibility = View.INVISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                yearAdapter.onNothingSelected(parent)
            }
        }
    }

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle. The progress indicator is dismissed
        // on both success and failure.
        viewModel.addCreditCardResult.observe(this) {
            when (it) {
                is Resource.Success -> {
                    showSuccess()
                    dismissProgress()
                }
                is Resource.Failure -> {
                    showErrorCode(it.error)
                    dismissProgress()
                }
                is Resource.Loading -> showProgress()
            }
        }
    }

    private fun showSuccess() {
        InfoDialogFragment.newInstance(getString(Strings.successTitle),
            getString(Strings.cardAddedMessage), listener = object :
                ConfirmListener {
                override fun onConfirm() {
                    // The intent that started this screen is returned with RESULT_OK. Confirming
                    // the success dialog is the only path here that sets a result.
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }).also {
                // Because the dialog cannot be cancelled, the user must confirm it, which finishes
                // the screen.
                it.isCancelable = false
                showDialogFragment(it, InfoDialogFragment.tag, false)
            }
    }

    private fun validateForm(): Boolean {
        // Every check runs without returning early, so all error labels are updated in a single
        // pass.
        var valid = true

        // Calendar.MONTH counts from zero, so adding one puts it on the same 1 to 12 scale as
        // selectedMonth. A selected month below this value in the current year counts as expired.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val year = Calendar.getInstance().get(Calendar.YEAR)

        // Validate card number
        if (CardNumberFormatter.isValidLength(binding.cardView.cardNumber)) {
            // The length checked is the number held by the card preview, which the text watcher
            // sets from the formatted input, not the raw input text.
            binding.label2.visibility = View.GONE
        } else {
            binding.label2.visibility = View.VISIBLE
            valid = false
        }

        // Validate month
        if (selectedMonth <= 0) {
            binding.label4.text = getString(Strings.monthRequired)
            binding.label4.visibility = View.VISIBLE
            valid = false
        } else binding.label4.visibility = View.INVISIBLE

        // Validate year
        if (selectedYear.isBlank()) {
            binding.label5.visibility = View.VISIBLE
            valid = false
        } else binding.label5.visibility = View.INVISIBLE

        // Validate card validity date
        if (selectedYear.toIntOrNull() == year && selectedMonth in 1 until month) {
            // Since earlier years are never offered, the only expired case is the current year
            // with an earlier month; toIntOrNull turns a blank year into null so this cannot match
            // then. An unselected month (0) keeps its month-required text; otherwise the month
            // label's text is replaced here.
            binding.label4.text = getString(Strings.cardExpired)
            binding.label4.visibility = View.VISIBLE
            valid = false
        }

        // The result is true only if no check above set valid to false.
        return valid
    }
}
