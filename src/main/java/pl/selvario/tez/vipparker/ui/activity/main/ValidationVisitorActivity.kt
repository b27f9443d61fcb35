/*
 * Shows a visitor's parking ticket and lets the user choose how many of the account's coupons to
 * apply against its parking fee, then asks the view model to validate the ticket with that count.
 * The ticket comes from the launching intent, and its location's coupon data comes from the view
 * model. applyInsets sets the starting coupon count, fills the detail rows and wires the buttons,
 * each of which updates the shared `couponsUsed` and `payableAmount` and then redraws through
 * updateDisplay. A successful validation ends the screen with RESULT_OK once the user confirms the
 * dialog.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import basecontrol.BaseActivity
import app.ui.binding.ToolbarBarBinding
import app.date.DateFormatter
import app.dialogs.InfoDialogFragment
import app.enums.PriceFormat
import kotlin.math.ceil
import listeners.ConfirmListener
import app.model.AccountLocationModel
import app.model.TicketModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.Drawables
import res.Plurals
import res.StyleResources
import res.Strings
import app.resource.Resource
import app.ui.util.CurrencyFormatter
import app.ui.util.SystemBarHelper
import app.ui.util.setTextAppearanceRes
import app.viewmodel.ValidationVisitorViewModel

class ValidationVisitorActivity : BaseActivity() {

    private val viewModel: ValidationVisitorViewModel by viewModel()

    private var ticket: TicketModel? = null
    private var accountLocation: AccountLocationModel? = null
    /**
     * Fee still owed in minor units, because updateDisplay divides it by 100.0; it always equals
     * the ticket's parkingFee minus couponsUsed times singleCouponValue.
     */
    private var payableAmount = 0
    private var couponsUsed = 0
    /**
     * Assigned in applyInsets, which must run before any call to updateDisplay reads it.
     */
    private lateinit var formatter: CurrencyFormatter
    private lateinit var binding: ToolbarBarBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate, so it already exists if any code reached
        // from the base class touches it.
        binding = ToolbarBarBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.validationTitle)

        setSupportActionBar(binding.toolbar)
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setHomeAsUpIndicator(Drawables.backArrow)
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Stays null when the extra is missing, so every later read of the ticket goes through
        // safe calls.
        ticket = intent.getParcelableExtra(EXTRA_TICKET)

        observeValidation()

        applyInsets()
    }


    /**
     * Recomputes the coupon state from scratch and re-registers every listener, so each call
     * resets any count the user has picked.
     */
    override fun applyInsets() {
        super.applyInsets()

        accountLocation = viewModel.getAccountLocation(ticket?.locationId)

        // Applies one coupon at the start only if there is a fee and the balance has a coupon. For
        // example, a fee of 500 with a coupon value of 300 and a balance of 4 gives couponsUsed 1
        // and payableAmount 200.
        payableAmount = ticket?.parkingFee ?: 0
        if (payableAmount > 0) {
            couponsUsed = if ((accountLocation?.currentCouponBalance ?: 0) > 0) 1 else 0
            payableAmount -= couponsUsed * (accountLocation?.singleCouponValue ?: 0)
        }

        val location = accountLocation?.location
        // Missing location fields fall back to PriceFormat.AUTO, with a null symbol and a null
        // locale.
        formatter = CurrencyFormatter(
            formatType = location?.currencyFormatType ?: PriceFormat.AUTO,
            symbol = location?.currencySymbol,
            localeTag = location?.locale,
        )

        // Runs after the formatter is built, because updateDisplay formats the amount with it.
        updateDisplay()

        // Each detail row is shown only when the ticket has a value for it.
        if (ticket?.countryCode.isNullOrBlank() && ticket?.phoneNumber.isNullOrBlank()) {
            (binding.includedBar.phoneRow.root).visibility = android.view.View.GONE
        } else {
            (binding.includedBar.phoneRow.label).setText(getString(Strings.phoneLabel))
            val phoneNumber = with(SystemBarHelper) {
                formatPhoneOrDefault(
                    ticket?.countryCode,
                    ticket?.phoneNumber
                )
            }
            (binding.includedBar.phoneRow.value).setText(phoneNumber)
            (binding.includedBar.phoneRow.root).visibility = android.view.View.VISIBLE
        }

        if (!ticket?.tezCard.isNullOrBlank()) {
            binding.includedBar.tezCardRow.label.setText(getString(Strings.tezCardLabel))
            binding.includedBar.tezCardRow.value.setText(ticket?.tezCard)
            binding.includedBar.tezCardRow.root.visibility = android.view.View.VISIBLE
        } else {
            binding.includedBar.tezCardRow.root.visibility = android.view.View.GONE
        }

        if (!ticket?.ticketNumber.isNullOrBlank()) {
            binding.includedBar.ticketNumberRow.label.setText(getString(Strings.ticketNumberLabel))
            binding.includedBar.ticketNumberRow.value.setText(ticket?.ticketNumber)
            binding.includedBar.ticketNumberRow.root.visibility = android.view.View.VISIBLE
        } else {
            binding.includedBar.ticketNumberRow.root.visibility = android.view.View.GONE
        }

        if (!ticket?.timeIn.isNullOrBlank()) {
            binding.includedBar.timeInRow.label.setText(getString(Strings.timeInLabel))
            binding.includedBar.timeInRow.value.setText(DateFormatter.formatDateTime(ticket?.timeIn))
            binding.includedBar.timeInRow.root.visibility = android.view.View.VISIBLE
        } else {
            binding.includedBar.timeInRow.root.visibility = android.view.View.GONE
        }

        if (!ticket?.parkingTime.isNullOrBlank()) {
            binding.includedBar.parkingTimeRow.label.setText(getString(Strings.parkingTimeLabel))
            binding.includedBar.parkingTimeRow.value.setText(ticket?.parkingTime)
            binding.includedBar.parkingTimeRow.root.visibility = android.view.View.VISIBLE
        } else {
            binding.includedBar.parkingTimeRow.root.visibility = android.view.View.GONE
        }

        // Plus, minus and max set the number of coupons used; confirm sends the validation.

        binding.includedBar.plusButton.setOnClickListener {
            // Capped only by the coupon balance, and each step takes one coupon value off the
            // amount.
            val max = accountLocation?.currentCouponBalance ?: 0
            if (couponsUsed < max) {
                couponsUsed++
                payableAmount -= (accountLocation?.singleCouponValue ?: 0)
                updateDisplay()
            }
        }

        binding.includedBar.minusButton.setOnClickListener {
            // Never goes below zero coupons, and each step adds one coupon value back.
            if (couponsUsed > 0) {
                couponsUsed--
                payableAmount += (accountLocation?.singleCouponValue ?: 0)
                updateDisplay()
            }
        }

        binding.includedBar.maxButton.setOnClickListener {
            // Works from the full parking fee rather than the current amount, so it replaces the
            // count instead of adding to it.
            val singleValue = accountLocation?.singleCouponValue ?: 0
            val remaining = ticket?.parkingFee ?: 0
            // Picks the fewest coupons that cover the fee, rounding up. For example, a fee of 500
            // and a value of 200 give ceil(2.5) = 3. A zero coupon value yields 0, which keeps the
            // division from running.
            val fits = if (singleValue > 0) ceil(
                remaining.toDouble() / singleValue.toDouble()
            ).toInt() else 0
            val available = accountLocation?.currentCouponBalance ?: 0
            // Limited to the balance, so with the 3 above and a balance of 2 this gives 2 coupons
            // and payableAmount 500 - 400 = 100.
            couponsUsed = if (fits > available) available else fits
            payableAmount = remaining - couponsUsed * singleValue
            updateDisplay()
        }

        binding.includedBar.confirmButton.setOnClickListener {
            // Sends nothing unless at least one coupon is chosen and a ticket is present;
            // otherwise it shows the error dialog.
            if (couponsUsed > 0 && ticket != null) {
                viewModel.validateTicket(ticket?.carId, couponsUsed, accountLocation?.locationId)
            } else {
                showInfoDialog(Strings.errorTitle, Strings.errorMessage)
            }
        }
    }

    /**
     * Loading shows the progress indicator, and both Success and Failure close it again after
     * showing their own message.
     */
    private fun observeValidation() {
        viewModel.getValidationResultState().observe(
            this, Observer { result ->
                when (result) {
                    is Resource.Success -> {
                        showSuccess()
                        dismissProgress()
                    }
                    is Resource.Failure -> {
                        showErrorCode(result.error)
                        dismissProgress()
                    }
                    is Resource.Loading -> {
                        showProgress()
                    }
                }
            }
        )
    }

    private fun showSuccess() {
        // The message holds the ticket number, or an empty string without one, plus a plural
        // string chosen by couponsUsed.
        val dialog = InfoDialogFragment.newInstance(
            title = getString(Strings.confirmTitle),
            content = getString(
                Strings.confirmMessage,
                ticket?.ticketNumber ?: "",
                resources.getQuantityString(
                    Plurals.couponsCount,
                    couponsUsed,
                    couponsUsed
                )
            ),
            listener = object : ConfirmListener {
                override fun onConfirm() {
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        ).also {
            // Cannot be dismissed by back press or outside touch, so only onConfirm closes it, and
            // that also sets the result.
            it.isCancelable = false
        }
        showDialogFragment(dialog, InfoDialogFragment.tag)
    }

    @SuppressLint("SetTextI18n")
    private fun updateDisplay() {
        val balance = accountLocation?.currentCouponBalance ?: 0
        // Shows the balance still left after the coupons chosen so far.
        binding.includedBar.couponsLeft.text = (balance - couponsUsed).toString()

        val tbCouponsLength = binding.includedBar.couponsLeft.text.length
        // The style depends on the digit count: up to 2 characters uses small, 3 to 5 uses medium,
        // and 6 or more uses large; "123", for example, gets the medium style.
        binding.includedBar.couponsLeft.setTextAppearanceRes(
            if (tbCouponsLength > 5) StyleResources.largeStyle
            else if (tbCouponsLength > 2) StyleResources.mediumStyle
            else StyleResources.smallStyle
        )

        // Converts minor units to a decimal amount, so 250 is formatted as 2.5.
        binding.includedBar.amount.text = formatter.format(payableAmount / 100.0)

        val couponName = accountLocation?.couponName?.uppercase() ?: ""
        binding.includedBar.couponName.text = getString(Strings.couponNameFormat, couponName)

        binding.includedBar.count.text = couponsUsed.toString()
        val countLength = binding.includedBar.count.text.length
        binding.includedBar.count.setTextAppearanceRes(
            if (countLength > 5) StyleResources.largeCountStyle
            else if (countLength > 2) StyleResources.mediumCountStyle
            else StyleResources.smallCountStyle
        )

        // INVISIBLE rather than GONE keeps the space of a hidden button, so the layout does not
        // shift.
        binding.includedBar.minusButton.visibility = if (couponsUsed == 0) android.view.View.INVISIBLE else android.view.View.VISIBLE
        // Hidden once the whole balance is used, which matches the limit the plus button enforces.
        binding.includedBar.plusButton.visibility = if (couponsUsed == balance) android.view.View.INVISIBLE else android.view.View.VISIBLE
    }

    companion object {
        /**
         * Intent key under which the caller passes the parcelable ticket read in onCreate.
         */
        const val EXTRA_TICKET = "Ticket\$ValidationVisitorActivity"
    }
}
