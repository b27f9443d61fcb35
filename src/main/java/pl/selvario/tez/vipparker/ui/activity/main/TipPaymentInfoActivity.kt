/*
 * Runs the tip checkout. onCreate reads the location, optional area and car, card and tip amount
 * from the intent once; applyInsets wires the CVV field, terms link and pay button and requests
 * the summary. The two observed LiveData then drive progress, the footer amounts and either an
 * error dialog or a success dialog. Paying picks the car or the location transaction by whether a
 * car id was passed.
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
import app.ui.util.toCardType
import app.ui.util.ClearButtonHelper
import app.ui.util.CurrencyFormatter
import app.ui.util.setHtmlText
import app.ui.util.setTextAppearanceRes
import app.viewmodel.TipPaymentInfoViewModel
import basecontrol.BaseActivity
import app.resource.Resource
import listeners.ConfirmListener
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.selvario.tez.vipparker.R
import res.Drawables
import res.Strings
import res.StyleResources

/**
 * Shows the tip and its fee for one location and card, asks for the CVV and pays the tip: for a
 * car when a car id came in (CreditCard/Tip/Car), otherwise for the location's area
 * (CreditCard/Tip/Location). The tip screens of PaymentInfoActivity's flow.
 */
class TipPaymentInfoActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin on first use and kept across rotation with its LiveData.
     */
    private val viewModel: TipPaymentInfoViewModel by viewModel()
    private lateinit var binding: IncludedAppBarBinding

    /**
     * -1 means no location; it becomes null only where a request is sent.
     */
    private var locationId: Long = -1L
    private var areaId: Long? = null
    private var carId: Long? = null
    /**
     * Null when the extra is missing or of another type; the CVV length then follows
     * CreditCardType.INVALID.
     */
    private var card: CreditCardModel? = null
    private var tipAmount: Int = 0
    /**
     * Null when the lookup finds nothing; updateAmounts then formats with PriceFormat.AUTO and no
     * symbol or locale.
     */
    private var accountLocation: AccountLocationModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = IncludedAppBarBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setTitle(R.string.tip_payment_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back)
        // The arrow only finishes this screen, without going through the back-press path.
        binding.toolbar.setNavigationOnClickListener(::onNavigationClick)

        locationId = intent.getLongExtra("LocationId\$TipPaymentInfoActivity", -1)
        // A missing extra and a value of -1 both become null.
        areaId = if (intent.hasExtra("AreaId\$TipPaymentInfoActivity")) {
            intent.getLongExtra("AreaId\$TipPaymentInfoActivity", -1).let {
                if (it == -1L) null else it
            }
        } else null

        carId = if (intent.hasExtra("CarId\$TipPaymentInfoActivity")) {
            intent.getLongExtra("CarId\$TipPaymentInfoActivity", -1).let {
                if (it == -1L) null else it
            }
        } else null

        // API 33 and up use the typed overload; older versions use the deprecated untyped call and
        // as?, which yields null for any other type.
        card = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("Card\$TipPaymentInfoActivity", CreditCardModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("Card\$TipPaymentInfoActivity") as? CreditCardModel
        }

        // The tip amount, in hundredths, is 0 when it is not passed.
        tipAmount = intent.getIntExtra("TipAmount\$TipPaymentInfoActivity", 0)

        // The account's location gives the currency format of the amounts.
        accountLocation = viewModel.getAccountLocation(locationId)

        // Both observers are bound to this activity and receive updates only while it is at least
        // started.
        observeViewModel()
        applyInsets()
    }

    override fun applyInsets() {
        super.applyInsets()

        ClearButtonHelper.attachClearButtons(listOf(binding.section.input), this@TipPaymentInfoActivity)
        // Replaces every filter on the field with one length cap, e.g. 3 characters for a 3-digit
        // CVV card, 4 for a 4-digit one.
        binding.section.input.filters = arrayOf(InputFilter.LengthFilter(cvvLength()))

        // The last format argument is the terms link text here; updateAmounts rewrites this label
        // with the total in that place.
        val text = getString(
            Strings.payment_info_label,
            card?.cardNumber,
            getString(Strings.payment_terms_link)
        )
        binding.section.label1.setHtmlText(text)

        // Every link in the label opens the terms screen, whatever its URL.
        BetterLinkMovementMethod.linkifyHtml(binding.section.label1)
            .setOnLinkClickListener(::onTermsClick)

        // label3 is the pay button; updateAmounts enables it once a summary is shown.
        binding.section.label3.setOnClickListener(::onPayClick)

        // GET CreditCard/Tip/Summary/{locationId}/{amount}; an unknown location sends nothing.
        viewModel.getTipSummary(locationId.takeIf { it != -1L }, tipAmount)
    }

    private fun onNavigationClick(v: View) {
        finish()
    }

    /**
     * Returning true marks the click handled, so the movement method does nothing further with it.
     */
    private fun onTermsClick(v: TextView, url: String): Boolean {
        startActivity(Intent(this, PaymentTermsActivity::class.java))
        return true
    }

    private fun onPayClick(v: View) {
        // An invalid CVV only reveals the error label; nothing is sent.
        if (validateCvv()) {
            val cvv = binding.section.input.text.toString()
            // Copied to a local so the null check smart-casts; carId is a mutable property.
            val carId = this.carId
            // A tip started from a car goes to that car; otherwise to the chosen area.
            if (carId != null) {
                viewModel.creditCardTipCarTransaction(carId, card?.profileId, cvv, tipAmount)
            } else {
                // A -1 location and a missing area both go out as null.
                viewModel.creditCardTipLocationTransaction(
                    locationId.takeIf { it != -1L },
                    areaId,
                    card?.profileId,
                    cvv,
                    tipAmount
                )
            }
        }
    }

    private fun observeViewModel() {
        // Success and Failure both end progress; a failed summary leaves the pay button as it was.
        viewModel.getTipSummaryLiveData().observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    updateAmounts(resource.data.tipAmount, resource.data.fee)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }

                is Resource.Loading -> showProgress()
            }
        }

        // A successful payment shows the success dialog; the screen stays until it is confirmed.
        viewModel.getPaymentResultLiveData().observe(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    showConfirmDialog()
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }

                is Resource.Loading -> showProgress()
            }
        }
    }

    private fun showConfirmDialog() {
        val dialog = InfoDialogFragment.newInstance(
            getString(R.string.tip_success_title),
            getString(R.string.tip_success_message),
            listener = object : ConfirmListener {
                override fun onConfirm() {
                    // Back to the screen the tip was started from: the cars for a car tip, the
                    // main menu for a location tip. The tip screens above it are closed.
                    val target = if (carId != null) MyCarsActivity::class.java else MainMenuActivity::class.java
                    startActivity(
                        Intent(this@TipPaymentInfoActivity, target)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                    // Runs whether the target was reused or started fresh, so this screen does not
                    // stay behind it.
                    finish()
                }
            }
        )

        // Back and outside taps cannot dismiss it; its button is the only way on.
        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag)
    }

    private fun updateAmounts(tip: Int, fee: Int) {
        val currencyFormatter = CurrencyFormatter(
            accountLocation?.location?.currencyFormatType ?: PriceFormat.AUTO,
            accountLocation?.location?.currencySymbol,
            accountLocation?.location?.locale
        )

        // Amounts arrive in hundredths; the total is summed as integers first.
        val formattedTip = currencyFormatter.format(tip / 100.0)
        val formattedFee = currencyFormatter.format(fee / 100.0)
        // E.g. tip 500 and fee 35 format as 5.00 and 0.35, and the total as 5.35 from 535.
        val totalAmount = currencyFormatter.format((tip + fee) / 100.0)

        binding.footer.label1.text = formattedTip
        binding.footer.label2.text = formattedFee

        binding.footer.label3.apply {
            text = totalAmount
            // Shrinks long totals by character count: up to 6 large, 7 or 8 medium, 9 or more
            // small.
            val textLen = text.length
            setTextAppearanceRes(
                when {
                    textLen > 8 -> StyleResources.total_amount_small
                    textLen > 6 -> StyleResources.total_amount_medium
                    else -> StyleResources.total_amount_large
                }
            )
        }

        binding.section.label1.setHtmlText(
            getString(Strings.payment_info_label, card?.cardNumber, totalAmount)
        )

        // The pay button is enabled once a summary has been displayed.
        binding.section.label3.isEnabled = true
    }

    /** Digits of the card's security code, from its brand as the card form knows it. */
    private fun cvvLength(): Int = (card?.cardType ?: CreditCardType.INVALID).toCardType().cardCvvLength

    private fun validateCvv(): Boolean {
        // With a 3-digit card, "12" and "   " fail and show label2; "123" passes and hides it.
        val cvv = binding.section.input.text
        // Fails when the field is blank or its trimmed length differs from the CVV length.
        return if (cvv.isNullOrBlank() || cvv.trim().length != cvvLength()) {
            binding.section.label2.visibility = View.VISIBLE
            false
        } else {
            binding.section.label2.visibility = View.GONE
            true
        }
    }

    override fun showErrorDialog(messageRes: Int) {
        // Any error dialog clears the CVV, so it must be typed again before retrying.
        binding.section.input.text.clear()

        val dialog = InfoDialogFragment.newInstance(
            getString(Strings.error_title),
            getString(messageRes),
            isError = true
        )

        // Non-cancelable like the success dialog, so its button must be pressed to go on.
        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag)
    }

    companion object
}
