/*
 * Shows a payment screen for a stored card. It reads a location, card and quantity from the
 * launching intent, asks the view model for a price summary, and lets the user enter a CVV to
 * start a card transaction. Both view model results reach the screen through LiveData observers,
 * which toggle progress, show errors or fill in amounts. A successful summary enables the pay
 * control, and a successful transaction opens a non-cancelable dialog whose confirmation returns
 * RESULT_OK to the caller. onCreate must read the extras before applyInsets runs, because
 * applyInsets reads card and accountLocation.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import app.dialogs.InfoDialogFragment
import app.enums.CreditCardType
import app.enums.PriceFormat
import app.model.AccountLocationModel
import app.model.CreditCardModel
import app.ui.binding.IncludedAppBarBinding
import app.ui.util.ClearButtonHelper
import app.ui.util.CurrencyFormatter
import app.ui.util.setHtmlText
import app.ui.util.setTextAppearanceRes
import app.ui.util.toCardType
import app.viewmodel.PaymentInfoViewModel
import basecontrol.BaseActivity
import app.resource.Resource
import listeners.ConfirmListener
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.Drawables
import res.Strings
import res.StyleResources

class PaymentInfoActivity : BaseActivity() {

    private val viewModel: PaymentInfoViewModel by viewModel()
    private lateinit var binding: IncludedAppBarBinding

    /**
     * Filled from intent extras in onCreate; each stays null when its extra is missing or holds
     * another type.
     */
    private var accountLocation: AccountLocationModel? = null
    private var card: CreditCardModel? = null
    /**
     * Zero when the launching intent carries no quantity extra.
     */
    private var quantity: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = IncludedAppBarBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setTitle(Strings.payment_info_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back)
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        // From API 33 the typed overload is used; older versions use the deprecated untyped call
        // with a safe cast, so a wrong type gives null instead of throwing.
        accountLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("AccountLocation\$PaymentInfoActivity", AccountLocationModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("AccountLocation\$PaymentInfoActivity") as? AccountLocationModel
        }

        card = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("Card\$PaymentInfoActivity", CreditCardModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("Card\$PaymentInfoActivity") as? CreditCardModel
        }

        quantity = intent.getIntExtra("Quantity\$PaymentInfoActivity", 0)

        // Observers are attached before applyInsets sends the summary request that they report on.
        observeViewModel()
        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()

        // Setup clear button for CVV
        ClearButtonHelper.attachClearButtons(listOf(binding.section.input), this@PaymentInfoActivity)
        // Set CVV max length
        val cvvLength = (card?.cardType ?: CreditCardType.INVALID).toCardType().cardCvvLength
        // The filter caps typing at the expected length, so validateCvv only has to reject input
        // that is too short or blank.
        binding.section.input.filters = arrayOf(InputFilter.LengthFilter(cvvLength))

        // Set terms text
        val text = getString(
            Strings.payment_info_label,
            card?.cardNumber,
            getString(Strings.payment_terms_link)
        )
        binding.section.label1.setHtmlText(text)

        // Every link in label1 goes to onTermsClick, whatever its URL.
        BetterLinkMovementMethod.linkifyHtml(binding.section.label1)
            .setOnLinkClickListener(::onTermsClick)

        binding.section.label3.setOnClickListener(::onPayClick)

        // Fetch payment summary
        viewModel.getPaymentSummary(accountLocation?.locationId, quantity)
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    private fun onTermsClick(v: TextView, url: String): Boolean {
        startActivity(Intent(this, PaymentTermsActivity::class.java))
        // Returning true marks the click as handled, so the link's own URL is not opened.
        return true
    }

    /**
     * The raw input text is sent, untrimmed, once validateCvv accepts it.
     */
    private fun onPayClick(v: View) {
        if (validateCvv()) {
            viewModel.creditCardTransaction(
                accountLocation?.locationId,
                card?.profileId,
                binding.section.input.text.toString(),
                quantity
            )
        }
    }

    private fun observeViewModel() {
        viewModel.paymentSummary.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Success carries price and fee; progress is dismissed after the amounts are
                    // drawn.
                    val paymentSummary = resource.data
                    updateAmounts(paymentSummary.price, paymentSummary.fee)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }

                is Resource.Loading -> {
                    showProgress()
                }
            }
        }

        viewModel.transactionResult.observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    // Success only opens the confirmation dialog; the screen closes when the user
                    // confirms it.
                    showConfirmDialog()
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }

                is Resource.Loading -> {
                    showProgress()
                }
            }
        }
    }

    private fun showConfirmDialog() {
        val dialog = InfoDialogFragment.newInstance(
            getString(Strings.payment_success_title),
            getString(Strings.payment_success_message),
            listener = object : ConfirmListener {
                override fun onConfirm() {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        )

        // Not cancelable, so the user can leave only through onConfirm, which sets the result
        // before finishing.
        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag)
    }

    /**
     * Price and fee are in hundredths of the currency unit. For example, price 1250 and fee 150
     * give 12.5, 1.5 and a total of 1400 / 100.0 = 14.0. The sum is taken in integers before the
     * division. The formatter falls back to PriceFormat.AUTO when the location has no format type.
     */
    private fun updateAmounts(price: Int, fee: Int) {
        val currencyFormatter = CurrencyFormatter(
            accountLocation?.location?.currencyFormatType ?: PriceFormat.AUTO,
            accountLocation?.location?.currencySymbol,
            accountLocation?.location?.locale
        )

        val formattedPrice = currencyFormatter.format(price / 100.0)
        val formattedFee = currencyFormatter.format(fee / 100.0)
        val totalAmount = currencyFormatter.format((price + fee) / 100.0)

        binding.footer.label1.text = formattedPrice
        binding.footer.label2.text = formattedFee

        // Update total and dynamically set text appearance based on length
        binding.footer.label3.apply {
            text = totalAmount
            // Longer totals get a smaller style: a 9-character string uses small, 7 or 8
            // characters use medium, and 6 or fewer use large.
            val textLen = text.length
            setTextAppearanceRes(
                when {
                    textLen > 8 -> StyleResources.total_amount_small
                    textLen > 6 -> StyleResources.total_amount_medium
                    else -> StyleResources.total_amount_large
                }
            )
        }

        // Update info
        binding.section.label1.setHtmlText(
            getString(Strings.payment_info_label, card?.cardNumber, totalAmount)
        )

        // The pay control is enabled here, after a successful summary.
        binding.section.label3.isEnabled = true
    }

    private fun validateCvv(): Boolean {
        val cvv = binding.section.input.text
        val cvvLength = (card?.cardType ?: CreditCardType.INVALID).toCardType().cardCvvLength

        // The input fails when it is blank or its trimmed length differs from the expected length.
        // For example, with an expected length of 3, "12" shows label2 and returns false, while
        // "123" hides it and returns true.
        return if (cvv.isNullOrBlank().or(cvv.trim().length != cvvLength))
            binding.section.label2.let {
                it.visibility = View.VISIBLE
                false
            } else
            binding.section.label2.let {
                it.visibility = View.GONE
                true
            }
    }

    override fun showErrorDialog(messageRes: Int) {
        // The CVV field is cleared on every error, so the user must enter it again before
        // retrying.
        binding.section.input.text.clear()

        val dialog = InfoDialogFragment.newInstance(
            getString(Strings.error_title),
            getString(messageRes),
            isError = true
        )

        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag)
    }

    companion object
}
