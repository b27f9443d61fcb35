/*
 * Shows one tip history entry passed in through the intent and lets the user email its receipt.
 * applyInsets reads the entry, builds a currency formatter from the entry's location, and fills
 * the card and info rows. It also wires the email field to the view model's sendReceipt.
 * observeViewModel turns each sendResult state into a progress indicator, a sent dialog or an
 * error code. If the intent carries no entry, the screen is left unfilled.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import ui.contact.ContactBaseActivity
import app.date.DateFormatter
import app.enums.PriceFormat
import app.ui.util.CurrencyFormatter
import app.model.TipHistoryModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Drawables
import resources.Strings
import app.resource.Resource
import app.viewmodel.TipHistoryDetailsViewModel

class TipHistoryDetailsActivity : ContactBaseActivity() {

    private val viewModel: TipHistoryDetailsViewModel by viewModel()

    /**
     * Stays null when the extra is missing or is not a TipHistoryModel, and applyInsets then
     * returns before binding anything.
     */
    private var historyItem: TipHistoryModel? = null

    private fun observeViewModel() {
        viewModel.sendResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    showReceiptSentDialog()
                    dismissProgress()
                }
                is Resource.Failure -> {
                    showErrorCode(result.error)
                    dismissProgress()
                }
                is Resource.Loading -> showProgress()
            }
        }
    }

    override fun applyInsets() {
        super.applyInsets()

        // From API 33 the typed overload is used. Older versions use the deprecated untyped call
        // with a safe cast, so a value of another type becomes null instead of throwing.
        historyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("HistoryItem\$HistoryActivity", TipHistoryModel::class.java)
        } else @Suppress("DEPRECATION") {
            intent.getParcelableExtra<Parcelable>("HistoryItem\$HistoryActivity") as? TipHistoryModel
        }

        val item = historyItem ?: return

        // With no location or no format type, the format falls back to PriceFormat.AUTO, and the
        // symbol and locale are passed as null.
        val formatter = CurrencyFormatter(
            item.accountLocationModel?.location?.currencyFormatType ?: PriceFormat.AUTO,
            item.accountLocationModel?.location?.currencySymbol,
            item.accountLocationModel?.location?.locale
        )

        bindCardDetails(
            iconRes = Drawables.tipIcon,
            titleText = Strings.tipTitle,
            date = item.date,
            detailsText = formatter.format(item.chargedAmount / 100.0),
            null
        )

        item.locationName?.let { addInfoRow(Drawables.locationIcon, getString(Strings.locationLabel), it) }
        item.areaName?.let { addInfoRow(Drawables.locationIcon, getString(Strings.areaLabel), it) }
        // An empty date string skips the row instead of being passed to the formatter.
        item.date.takeIf { it.isNotEmpty() }?.let {
            addInfoRow(Drawables.dateIcon, getString(Strings.dateLabel), DateFormatter.formatShortDateTime(it))
        }
        addDivider()
        addInfoRow(Drawables.tipIcon, getString(Strings.tipAmountLabel), formatter.format(item.tipAmount / 100.0))
        item.creditCard?.takeIf { !it.isBlank() }?.let {
            addInfoRow(Drawables.cardIcon, getString(Strings.creditCardLabel), it)
        }
        addInfoRow(Drawables.chargedIcon, getString(Strings.chargedAmountLabel), formatter.format(item.chargedAmount / 100.0))
        addDivider()
        // Each submit sends the tip's id with whatever email was entered, and its outcome comes
        // back through sendResult.
        addEmailField(viewModel.getAccountEmail()) { email ->
            viewModel.sendReceipt(item.tipId, email)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered before applyInsets, which creates the email field that can
        // trigger sendReceipt.
        observeViewModel()
    applyInsets()}
}
