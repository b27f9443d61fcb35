/*
 * Builds a contact screen from three parts: a toolbar whose back arrow closes the activity, a
 * content container that subclasses fill through helper methods, and a card footer filled by
 * bindCardDetails. onCreate inflates the shared ToolbarFooterBinding, so every helper that touches
 * the content or the footer must run after it. The email helper links a field, an inline error
 * label and a send button. A text watcher toggles the label as the user types, and the send click
 * either forwards a matching address or moves from showing the label to showing an error dialog.
 */
package ui.contact

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.date.DateFormatter
import app.dialogs.InfoDialogFragment
import app.ui.binding.EditFormBinding
import app.ui.binding.IconTextPairBinding
import app.ui.binding.ToolbarFooterBinding
import app.ui.util.ClearButtonHelper
import basecontrol.BaseActivity
import res.ColorResources
import res.Dimens
import res.Drawables
import res.Strings
import res.ViewIds

/**
 * Base activity with a toolbar, a content area and a card footer. It offers helpers that add
 * rows, dividers and an email field to the content area.
 */
abstract class ContactBaseActivity : BaseActivity() {
    companion object

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ToolbarFooterBinding

    /**
     * Keeps the email error label in step with the field's text after each edit; the before-change
     * and on-change callbacks do nothing.
     */
    private class EmailTextWatcher(
        private val emailBinding: EditFormBinding,
        private val activity: ContactBaseActivity,
    ) : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        /**
         * A null editable becomes the string "null", which fails the pattern and so shows the
         * label.
         */
        override fun afterTextChanged(editable: Editable?) {
            emailBinding.firstText.visibility =
                if (activity.isValidEmail(editable.toString())) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    override fun applyInsets() {
        super.applyInsets()
    }

    /**
     * Adds an email field to the content. Its button passes a well formed address to [onSend]; otherwise it
     * reveals the error label, or shows an error dialog when the label is already visible. The label is also
     * hidden or shown while the user types.
     */
    open fun addEmailField(
        initialEmail: String?,
        onSend: (emailAddress: String) -> Unit,
    ) {
        val emailBinding = EditFormBinding.inflate(layoutInflater)
        // A null initialEmail leaves the field empty.
        emailBinding.editText.setText(initialEmail)
        emailBinding.titleText.setOnClickListener { view ->
            onSendClicked(emailBinding, onSend, view)
        }

        ClearButtonHelper.attachClearButtons(listOf(emailBinding.editText), this)

        // Attached after setText, so the prefilled address does not change the label; the label
        // reacts to later edits.
        emailBinding.editText.addTextChangedListener(
            EmailTextWatcher(emailBinding, this),
        )
        binding.content.addView(emailBinding.root)
    }

    open fun addInfoRow(iconRes: Int, label: String, value: String) {
        // This local binding shadows the activity field, which is why the field is reached through
        // this.binding below.
        val binding = IconTextPairBinding.inflate(layoutInflater)
        binding.iconImage.setImageResource(iconRes)
        binding.firstText.text = label
        binding.secondText.text = value
        this.binding.content.addView(binding.root)
    }

    open fun addDivider() {
        val view = View(this)
        // Full-width view whose height and four margins come from dimension resources converted to
        // whole pixels.
        val lp =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(Dimens.dividerHeight),
            )
        lp.setMargins(
            resources.getDimensionPixelSize(Dimens.dividerHorizontalMargin),
            resources.getDimensionPixelSize(Dimens.dividerVerticalMargin),
            resources.getDimensionPixelSize(Dimens.dividerHorizontalMargin),
            resources.getDimensionPixelSize(Dimens.dividerVerticalMargin),
        )
        view.layoutParams = lp
        view.setBackgroundColor(getColor(ColorResources.dividerColor))
        this.binding.content.addView(view)
    }

    open fun getHeaderText(): TextView {
        // Looks the header up inside the content container and throws NullPointerException when no
        // view there has that id.
        return this.binding.content.findViewById<TextView>(ViewIds.contentHeaderText)!!
    }

    /**
     * This is validated by handing the [email] to [Patterns.EMAIL_ADDRESS].matcher(), and observing the `matches`.
     */
    open fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    open fun bindCardDetails(
        iconRes: Int,
        titleText: Int,
        date: String,
        detailsText: String?,
        detailsSmallText: String?,
    ) {
        binding.footer.ivIcon.setImageResource(iconRes)
        binding.footer.tvTitle.text = getString(titleText)
        binding.footer.tvDay.text = DateFormatter.formatDayOfMonth(date)
        binding.footer.tvMonth.text = DateFormatter.formatMonthAbbrev(date)
        binding.footer.tvDetails.text = detailsText
        binding.footer.tvDetailsSmall.apply {
            // A null detailsSmallText keeps the view's previous text. Both null and empty text
            // hide the view, so it is visible only when the text is non-empty.
            detailsSmallText?.let { text = it }
            visibility =
                if (detailsSmallText.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * Shows an info dialog that cannot be cancelled.
     */
    open fun showReceiptSentDialog() {
        val dialog = InfoDialogFragment.newInstance(
            getString(Strings.receiptSentTitle),
            getString(Strings.receiptSentMessage),
        )
        dialog.setCancelable(false)
        showDialogFragment(dialog, InfoDialogFragment.tag, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ToolbarFooterBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        title = getString(Strings.receiptDetailsTitle)

        setSupportActionBar(binding.toolbar)
        // Shows the up arrow with a custom drawable; a click on it goes to the toolbar navigation
        // listener below, which finishes the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.backArrow)
        binding.toolbar.setNavigationOnClickListener { view ->
            onNavigationClicked()
        }
    }

    private fun onSendClicked(
        emailBinding: EditFormBinding,
        onSend: (emailAddress: String) -> Unit,
        view: View,
    ) {
        // The watcher already shows the label after an invalid edit, so a click that follows such
        // an edit goes straight to the dialog.
        if (isValidEmail(emailBinding.editText.text.toString())) {
            onSend(emailBinding.editText.text.toString())
        }
        else {
            // The first invalid attempt reveals the error label, later ones show an error dialog
            if (emailBinding.firstText.visibility == View.GONE) {
                emailBinding.firstText.visibility = View.VISIBLE
            } else {
                showErrorDialog(Strings.invalid_email)
            }
        }
    }

    private fun onNavigationClicked() {
        finish()
    }

}
