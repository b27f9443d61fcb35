/*
 * Shows one history entry passed in through the launching intent, as either a validation or a
 * payment. An entry counts as a validation when it has a phone, a phone prefix or a vehicle. That
 * choice sets the card title, the amount source and the rows added. When the entry has a
 * transaction id, an email field lets the user request a receipt through the view model. The
 * observer registered in onCreate before the screen is built turns the receipt result into
 * progress, success and error dialogs.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import app.date.DateFormatter
import app.enums.PriceFormat
import app.model.ValidationHistoryModel
import app.resources.Drawables
import app.resources.Plurals
import app.resources.Strings
import app.resource.Resource
import ui.contact.ContactBaseActivity
import app.ui.util.CurrencyFormatter
import app.ui.util.SystemBarHelper
import app.viewmodel.ValidationHistoryDetailsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ValidationHistoryDetailsActivity : ContactBaseActivity() {
    /**
     * Set once from the intent extra; it stays null when the extra is missing, and every helper
     * then treats the entry as having no details.
     */
    private var historyItem: ValidationHistoryModel? = null
    private val viewModel: ValidationHistoryDetailsViewModel by viewModel()

    // An item with a phone, phone prefix or vehicle is shown as a validation
    private fun hasValidationDetails(): Boolean {
        val item = historyItem ?: return false
        return !item.phone.isNullOrBlank() || !item.phonePrefix.isNullOrBlank() || !item.vehicle.isNullOrBlank()
    }

    private fun formatAmount(item: ValidationHistoryModel, cents: Int): String {
        val localeTag = item.accountLocationModel?.location?.locale
        val priceFormat = item.accountLocationModel?.location?.currencyFormatType ?: PriceFormat.AUTO
        val symbol = item.accountLocationModel?.location?.currencySymbol
        // Amounts arrive in cents and are scaled before formatting, e.g. 1250 becomes 12.5. The
        // format falls back to AUTO when the location is not known.
        return CurrencyFormatter(priceFormat, symbol, localeTag).format(cents.toDouble() / 100)
    }

    override fun applyInsets() {
        super.applyInsets()
        // On API 33 and later the typed lookup is used; older versions read an untyped Parcelable
        // and safe-cast it, so an extra of another type also leaves the item null.
        historyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("HistoryItem\$HistoryActivity", ValidationHistoryModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("HistoryItem\$HistoryActivity") as? ValidationHistoryModel
        }
        // Without an entry, nothing beyond what the base class builds is shown.
        val item = historyItem ?: return

        val cardDate = item.date
        val formattedAmount: String
        val titleRes: Int
        val amountRowLabel: String
        val secondaryValue: String
        val quantityText: String?

        if (hasValidationDetails()) {
            // For validations the amount comes from validationAmount, e.g. 350 is shown as 3.5 in
            // the location's currency format; a null amount gives an empty string.
            formattedAmount = item.validationAmount?.let { formatAmount(item, it.toInt()) } ?: ""
            // Quantity is both the plural selector and the format argument, so 3 picks the form
            // for 3 and inserts 3.
            quantityText = item.quantity.let { resources.getQuantityString(Plurals.quantity, it, it) }
            amountRowLabel = getString(Strings.validationChargedAmount)
            titleRes = Strings.validationTitle
            secondaryValue = formattedAmount
        } else {
            formattedAmount = item.chargedAmount?.let { formatAmount(item, it.toInt()) } ?: ""
            titleRes = Strings.paymentTitle
            // For payments the card's secondary text is the raw quantity and there is no quantity
            // subtitle.
            secondaryValue = item.quantity.toString()
            amountRowLabel = getString(Strings.paymentChargedAmount)
            quantityText = null
        }

        bindCardDetails(
            Drawables.icTicket,
            titleRes,
            cardDate,
            secondaryValue,
            quantityText
        )

        // An entry can pass this check through its prefix alone, e.g. prefix "48" with null phone
        // and vehicle, and then neither row below is added.
        if (hasValidationDetails()) {
            val phone = item.phone
            if (phone != null) {
                addInfoRow(Drawables.icPhone, getString(Strings.phone), with(SystemBarHelper) { formatPhoneOrDefault(item.phonePrefix, phone) })
            }
            val vehicleLabel = item.vehicle
            if (vehicleLabel != null) {
                addInfoRow(Drawables.icVehicle, getString(Strings.vehicle), vehicleLabel)
            }
        }

        val referenceId = item.referenceId
        if (referenceId != null) {
            addInfoRow(Drawables.icReference, getString(Strings.referenceId), referenceId)
        }

        val date = item.date
        addInfoRow(Drawables.icDate, getString(Strings.date), DateFormatter.formatShortDateTime(date))

        addDivider()

        // The amount row is skipped when the amount picked for this entry type is null, so its
        // empty formatted string is never shown.
        if (hasValidationDetails()) {
            if (item.validationAmount != null) {
                addInfoRow(Drawables.icAmount, amountRowLabel, formattedAmount)
            }
        } else {
            if (item.chargedAmount != null) {
                addInfoRow(Drawables.icAmount, amountRowLabel, formattedAmount)
            }
        }

        if (hasValidationDetails()) {
            addInfoRow(Drawables.icTicket, getString(Strings.quantity), item.quantity.toString())
        } else {
            val address = item.accountLocationModel?.location?.address
            if (address != null) {
                addInfoRow(Drawables.icAddress, getString(Strings.address), address)
            }
        }

        // Receipts are offered only for entries with a transaction id, since the send call needs
        // it.
        if (item.transactionId != null) {
            addDivider()
            addEmailField(viewModel.getAccountEmail()) { email ->
                if (isValidEmail(email)) {
                    viewModel.sendReceipt(item.locationId, item.transactionId, email)
                } else {
                    // The first invalid email only reveals the header text; an invalid email
                    // entered while the header is already visible opens an error dialog.
                    if (getHeaderText().visibility == View.VISIBLE) {
                        showErrorDialog(Strings.invalidEmail)
                    } else {
                        getHeaderText().visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Loading shows progress, and both success and failure dismiss it after showing their dialog.
     */
    private fun observeViewModel() {
        viewModel.getReceiptResultLiveData().observe(
            this,
            Observer { result ->
                when (result) {
                    is Resource.Success -> {
                        showReceiptSentDialog()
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before the rows and email field are built, so a receipt
        // request made from that field has its result observed.
        observeViewModel()
        applyInsets()
    }
}
