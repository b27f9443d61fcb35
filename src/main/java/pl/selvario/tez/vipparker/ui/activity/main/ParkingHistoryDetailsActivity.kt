/*
 * Reads a parking history entry from the launching intent and fills the inherited detail layout
 * with a header card, info rows, dividers and, when the exit time is not blank, a receipt e-mail
 * field. The order of rows on screen follows the order of the base activity helper calls below.
 * onCreate registers the observer on the view model's send result before the screen is built. Each
 * sendReceipt call from the e-mail field then drives the progress indicator, the success dialog or
 * the error display.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import ui.contact.ContactBaseActivity
import app.date.DateFormatter
import app.model.ParkingHistoryModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.Drawables
import res.Strings
import app.resource.Resource
import app.viewmodel.ParkingHistoryDetailsViewModel

/**
 * Shows details of a single parking session from history, grouped into
 * parking info, tip & card, and, for sessions with an exit time, a receipt e-mail field.
 */
class ParkingHistoryDetailsActivity : ContactBaseActivity() {

    /**
     * Resolved through Koin on first access.
     */
    private val viewModel: ParkingHistoryDetailsViewModel by viewModel()

    /**
     * Stays null when the extra is missing or of another type, and then no rows are added.
     */
    private var historyItem: ParkingHistoryModel? = null

    override fun applyInsets() {
        super.applyInsets()

        // On API 33 and later the typed getter is used. Older versions use the untyped getter with
        // a safe cast, so an extra of the wrong type gives null instead of throwing.
        historyItem = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("HistoryItem\$HistoryActivity", ParkingHistoryModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("HistoryItem\$HistoryActivity") as? ParkingHistoryModel
        }

        // Without an item nothing below runs, leaving only what the base activity itself shows.
        val item = historyItem ?: return

        // Header card: title and times
        bindCardDetails(
            iconRes          = Drawables.iconParking,
            titleText        = Strings.parkingDetailsTitle,
            date             = item.dateIn,
            detailsText      = item.totalParkingTime,
            detailsSmallText = null
        )

        // Parking info section
        item.locationName?.let {
            addInfoRow(Drawables.iconLocation, getString(Strings.locationLabel), it)
        }
        addInfoRow(
            iconRes = Drawables.iconCalendar,
            label = getString(Strings.dateInLabel),
            value = DateFormatter.formatShortDateTime(item.dateIn)
        )
        // Each optional field adds its row only when it is non-null.
        item.dateOut?.let {
            addInfoRow(
                iconRes = Drawables.iconCalendar,
                label = getString(Strings.dateOutLabel),
                value = DateFormatter.formatShortDateTime(it)
            )
        }
        item.description?.let {
            addInfoRow(Drawables.iconParking, getString(Strings.descriptionLabel), it)
        }
        addDivider()

        // Tip & card section
        item.tipAmount?.let {
            addInfoRow(Drawables.iconTip, getString(Strings.tipLabel), it)
        }
        if (item.creditCards.isNotEmpty()) {
            // A single card shows its own value. Two or more cards show the generic label instead
            // of listing every number.
            val cardNumbers = if (item.creditCards.size == 1) {
                item.creditCards.single()
            } else {
                getString(Strings.multipleCardsLabel)
            }
            addInfoRow(Drawables.iconCard, getString(Strings.creditCardLabel), cardNumbers)
        }
        // An empty charged amount string skips the row entirely.
        if (item.chargedAmount.isNotEmpty()) {
            addInfoRow(Drawables.iconAmount, getString(Strings.chargedAmountLabel), item.chargedAmount)
        }

        // Receipt section, only for sessions that have an exit time
        if (!item.dateOut.isNullOrBlank()) {
            addDivider()
            // The account e-mail pre-fills the field, and the callback sends whatever address the
            // field holds.
            val currentEmail = viewModel.getAccountEmail()
            addEmailField(
                initialEmail     = currentEmail
            ) { email ->
                viewModel.sendReceipt(item.carId, email)
            }
        }
    }

    private fun observeViewModel() {
        // Success and Failure both hide the progress indicator that Loading showed.
        viewModel.sendResult.observe(this) {
            when (it) {
                is Resource.Success -> {
                    showReceiptSentDialog()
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the content is built, so any send started from the e-mail field
        // already has an observer.
        observeViewModel()
        applyInsets()
    }
}
