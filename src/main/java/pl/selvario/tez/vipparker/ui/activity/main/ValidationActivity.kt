/*
 * Drives a screen for looking up a ticket to validate by phone number, ticket number or card
 * identifier, and for listing account locations where validations can be bought. onCreate creates
 * the binding, observes the location state, then calls applyInsets. applyInsets wires the input
 * fields, radio group and submit label, and starts the first location load. The ticket lookup and
 * the location tap follow the same sequence: reset a view-model state, attach an observer that
 * detaches itself on its first non-loading result, then start the load. Both launched screens that
 * can return RESULT_OK through buyLauncher cause account locations to be reloaded.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AccountLocationBadgeAdapter
import app.constants.Drawables
import app.constants.Strings
import app.constants.ViewIds
import app.dialogs.NormalDialogFragment
import app.enums.ErrorCode
import app.enums.IdentifierType
import app.model.AccountLocationModel
import app.model.CreditCardModel
import app.model.TicketModel
import app.phone.PhoneNumberFormatter
import app.resource.Resource
import app.ui.binding.CollapsingScreenBinding
import app.ui.util.ClearButtonHelper
import app.ui.util.KeyboardHider
import app.viewmodel.ValidationViewModel
import basecontrol.BaseActivity
import listeners.CarRequestListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import java.util.regex.Pattern

class ValidationActivity : BaseActivity() {

    private val viewModel: ValidationViewModel by viewModel()
    private lateinit var binding: CollapsingScreenBinding

    /**
     * The same list instance is handed to the adapter in setupLocationList and is refilled in
     * place by updateLocationList, so this reference must not be reassigned.
     */
    private val accountLocations: MutableList<AccountLocationModel> = ArrayList()
    private var locationAdapter: AccountLocationBadgeAdapter? = null

    /**
     * Also stops the pull-to-refresh spinner, so one call ends both indicators whichever started
     * the load.
     */
    override fun dismissProgress() {
        super.dismissProgress()
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * When the user pulled to refresh, the swipe spinner is already visible, so the base progress
     * indicator is skipped to avoid showing two.
     */
    override fun showProgress() {
        if (!binding.refreshLayout.isRefreshing) {
            super.showProgress()
        }
    }

    /**
     * Sets up all listeners and the location list, then requests the initial location load; it
     * runs once from onCreate after the location observer is attached.
     */
    override fun applyInsets() {
        markViewsInitialized()

        // Pull-to-refresh passes true, unlike the initial and post-purchase loads, which use the
        // default argument.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadAccountLocations(true)
        }

        listOf(
            binding.includedFooter.firstEdit,
            binding.includedFooter.secondEdit,
            binding.includedFooter.thirdEdit
        ).also { views ->
            views.forEach {
                // Enter or IME Done in any of the three fields submits by clicking the label;
                // returning false leaves the event unconsumed, so default editor handling still
                // runs.
                it.setOnEditorActionListener { _, actionId, event ->
                    if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        binding.includedFooter.label.performClick()
                    }
                    false
                }
            }

            ClearButtonHelper.attachClearButtons(views, this)
        }

        setupLocationList()

        binding.includedFooter.firstEdit.addTextChangedListener(
            PhoneNumberFormatWatcher(
                binding.includedFooter.firstEdit,
                this
            )
        )

        binding.includedFooter.thirdEdit.addTextChangedListener(
            UppercaseLettersWatcher(
                binding.includedFooter.thirdEdit
            )
        )

        // Each type shows exactly one field; setFieldVisibility clears every field it touches, so
        // switching type discards whatever was typed.
        binding.includedFooter.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == ViewIds.phoneRadio) {
                setFieldVisibility(binding.includedFooter.firstEdit, View.VISIBLE)
                setFieldVisibility(binding.includedFooter.secondEdit, View.GONE)
                setFieldVisibility(binding.includedFooter.thirdEdit, View.GONE)
            } else if (checkedId == ViewIds.ticketRadio) {
                setFieldVisibility(binding.includedFooter.firstEdit, View.GONE)
                setFieldVisibility(binding.includedFooter.secondEdit, View.VISIBLE)
                setFieldVisibility(binding.includedFooter.thirdEdit, View.GONE)
            } else if (checkedId == ViewIds.tezCardRadio) {
                setFieldVisibility(binding.includedFooter.firstEdit, View.GONE)
                setFieldVisibility(binding.includedFooter.secondEdit, View.GONE)
                setFieldVisibility(binding.includedFooter.thirdEdit, View.VISIBLE)
            }
        }

        binding.includedFooter.label.setOnClickListener {
            KeyboardHider.hideKeyboard(this)

            // The checked radio picks the source: phone text is reduced to digits, the other
            // fields are used as typed, and if neither the first nor the second radio is checked
            // the third field is used.
            val (identifier, identifierType) = with(binding.includedFooter) {
                when {
                    firstRadio.isChecked -> Pair(
                        PhoneNumberFormatter
                            .extractDigits(firstEdit.text.toString()),
                        IdentifierType.PHONE_NUMBER
                    )
                    secondRadio.isChecked -> Pair(
                        secondEdit.text.toString(),
                        IdentifierType.TICKET_NUMBER
                    )
                    else -> Pair(thirdEdit.text.toString(), IdentifierType.TEZ_CARD_NUMBER)
                }
            }

            // Blank input, such as "   " or a phone field with no digits, shows an error and never
            // reaches the view model.
            if (identifier.isBlank()) {
                showErrorDialog(Strings.emptyIdentifierError)
                return@setOnClickListener
            }

            // Resetting before observing keeps a result left over from an earlier lookup from
            // being delivered straight to the new observer when it attaches.
            val observer = ValidationResultObserver(this, identifierType)
            viewModel.resetTicketState()
            viewModel.getTicketState().observe(this, observer)
            viewModel.loadTicketToValidate(identifier, identifierType)
        }

        viewModel.loadAccountLocations()
    }

    // Accepts up to six upper-case letters; any other input restores the previous text.
    private class UppercaseLettersWatcher(
        private val editText: EditText
    ) : TextWatcher {
        /**
         * Matches the empty string and one to six letters A–Z; for example "abc" becomes "ABC" and
         * is accepted, while "ABC1" or seven letters is rejected.
         */
        private val pattern = Pattern.compile("^[A-Z]{0,6}$")
        private var previousText = ""

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // Snapshot taken before each edit, with spaces removed, so a rejected edit can be
            // rolled back to it.
            previousText = charSequence.toString().replace(" ", "")
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable) {
            // Detaching first stops setText from calling this watcher again recursively; it is
            // re-attached once the text is settled.
            editText.removeTextChangedListener(this)

            // Locale.ROOT keeps upper-casing independent of the device language, so letters always
            // map into the A–Z range the pattern checks.
            val pendingText = editable.toString().uppercase(Locale.ROOT)
            val newText = if (pattern.matcher(pendingText)
                    .matches()
            ) pendingText else previousText
            editText.setText(newText)
            // setText resets the cursor, so it is moved to the end after every edit, including
            // edits made in the middle.
            editText.setSelection(editText.text.length)

            editText.addTextChangedListener(this)
        }
    }

    private class PhoneNumberFormatWatcher(
        private val editText: EditText,
        private val activity: ValidationActivity
    ) : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        /**
         * Reformats the entire text after every change, using the activity as context for the
         * formatter, with the watcher detached so its own setText does not retrigger it.
         */
        override fun afterTextChanged(editable: Editable) {
            editText.removeTextChangedListener(this)
            val text = PhoneNumberFormatter
                .formatNumber(activity, editText.text.toString())
            editText.setText(text)
            editText.setSelection(editText.length())
            editText.addTextChangedListener(this)
        }
    }

    private class ValidationResultObserver constructor(
        private val activity: ValidationActivity,
        private val identifierType: IdentifierType
    ) : Observer<Resource<TicketModel>> {
        /**
         * Only Success or Failure detaches the observer; Loading keeps it attached so the final
         * result still arrives.
         */
        override fun onChanged(result: Resource<TicketModel>) {
            val isLoading = result is Resource.Loading

            if (!isLoading) {
                activity.viewModel.getTicketState().removeObserver(this)
            }

            // A found ticket opens the visitor screen through buyLauncher, so RESULT_OK from that
            // screen also reloads the account locations.
            if (result is Resource.Success) {
                val intent = Intent(
                    activity,
                    ValidationVisitorActivity::class.java
                )

                intent.putExtra(ValidationVisitorActivity.EXTRA_TICKET, result.data)
                activity.buyLauncher.launch(intent)
                activity.dismissProgress()
            } else if (result is Resource.Failure) {
                // INVALID_RESPONSE is shown as a not-found message that matches the identifier
                // type that was searched; every other error code goes to showErrorCode.
                when(result.error) {
                    ErrorCode.INVALID_RESPONSE -> activity.showErrorDialog(when(identifierType) {
                        IdentifierType.PHONE_NUMBER -> Strings.phoneNumberNotFoundError
                        IdentifierType.TICKET_NUMBER -> Strings.ticketNumberNotFoundError
                        IdentifierType.TEZ_CARD_NUMBER -> Strings.tezCardNotFoundError
                    })
                    else -> activity.showErrorCode(result.error)
                }

                activity.dismissProgress()
            } else if (isLoading) {
                activity.showProgress()
            }
        }
    }

    /**
     * binding is set before super.onCreate, so overrides here that read it do not meet an
     * uninitialized lateinit if they are called during base setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding = CollapsingScreenBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setTitle(Strings.validationScreenTitle)

        binding.toolbar.also {
            setSupportActionBar(it)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(Drawables.backArrow)
            }

            it.setNavigationOnClickListener {
                KeyboardHider
                    .hideKeyboard(this)

                finish()
            }
        }

        // The observer is registered before applyInsets requests the first load, so the initial
        // Loading and result states are not missed.
        observeAccountLocations()
        applyInsets()
    }

    private fun observeAccountLocations() {
        viewModel.getAccountLocationsState().observe(this) { result ->
            if (result is Resource.Success) {
                updateLocationList(result.data)
                dismissProgress()
            } else if (result is Resource.Failure) {
                showErrorCode(result.error)
                dismissProgress()
            } else if (result is Resource.Loading) {
                showProgress()
            }
        }
    }

    /**
     * Tapping a location first checks the blacklist flag; only if the card is not blacklisted are
     * the user's credit cards fetched for that location.
     */
    private fun setupLocationList() {
        locationAdapter = AccountLocationBadgeAdapter(
            accountLocations
        ) {
            if (viewModel.isCreditCardBlacklisted()) {
                showErrorCode(ErrorCode.CREDIT_CARD_BLACKLISTED)
            } else {
                fetchCreditCards(it)
            }
        }

        binding.includedHeader.recyclerView.apply {
            adapter = locationAdapter
            layoutManager = LinearLayoutManager(this@ValidationActivity)

            isNestedScrollingEnabled = false
        }
    }

    /**
     * The list is cleared in both branches; for an empty result the whole header is hidden rather
     * than showing an empty list.
     */
    private fun updateLocationList(locations: List<AccountLocationModel>) {
        accountLocations.clear()

        if (locations.isEmpty()) {
            binding.includedHeader.root.visibility = View.GONE
        } else {
            accountLocations.addAll(locations)
            locationAdapter?.notifyDataSetChanged()
            binding.includedHeader.root.visibility = View.VISIBLE
        }
    }

    /**
     * With no cards on file, the user is offered to add one; otherwise the buy screen opens with
     * the location and the card list.
     */
    private fun fetchCreditCards(accountLocation: AccountLocationModel) {


        val observer: Observer<Resource<List<CreditCardModel>>> = object : Observer<Resource<List<CreditCardModel>>> {
            override fun onChanged(result: Resource<List<CreditCardModel>>) {
                val isLoading = result is Resource.Loading

                if (!isLoading) {
                    // Detaching on the first Success or Failure keeps later emissions of the
                    // shared credit-card state from reopening a dialog or screen for this tap.
                    viewModel.getCreditCardsState().removeObserver(this)
                }

                if (result is Resource.Success) {
                    if (result.data.isEmpty()) {
                        showAddCardDialog(accountLocation)
                    } else {
                        openBuyValidationsActivity(accountLocation, result.data)
                    }

                    dismissProgress()
                } else if (result is Resource.Failure) {
                    showErrorCode(result.error)
                    dismissProgress()
                } else if (isLoading) {
                    showProgress()
                }
            }
        }

        // The reset, observe and load order matches the ticket lookup, so a stale card list is not
        // replayed to the new observer.
        viewModel.resetCreditCardsState()
        viewModel.getCreditCardsState().observe(this, observer)
        viewModel.loadCreditCards()
    }

    // After a card was added, continue with the account location it was added for.
    private val addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // From API 33 the typed getParcelableExtra is used; older versions read an untyped
                // Parcelable and safe-cast it, yielding null if the extra is absent or of another
                // type.
                val accountLocation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra("AccountLocation\$AddCreditCardActivity", AccountLocationModel::class.java)
                } else {
                    data.getParcelableExtra<Parcelable>("AccountLocation\$AddCreditCardActivity") as? AccountLocationModel
                }

                if (accountLocation != null) {
                    // Fetching cards again means a newly added card leads straight to the buy
                    // screen for the same location.
                    fetchCreditCards(accountLocation)
                }
            }
        }
    }

    /**
     * Shared by the ticket visitor screen and the buy screen; only RESULT_OK reloads locations,
     * and it does so without the refresh flag.
     */
    private val buyLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel
                .loadAccountLocations()
        }
    }

    private fun setFieldVisibility(
        text: EditText,
        visibility: Int
    ) {
        text.visibility = visibility

        // The text is cleared whether the field is being shown or hidden; only a field made
        // visible takes focus.
        text.text.clear()

        if (text.visibility == View.VISIBLE) {
            text.requestFocus()
        }
    }

    /**
     * Confirming opens the card-adding screen with the location under the same key that
     * addCardLauncher reads back; declining does nothing.
     */
    private fun showAddCardDialog(accountLocation: AccountLocationModel) {
        val factory = NormalDialogFragment

        val title: String = getString(Strings.addCardDialogTitle)
        val message: String = getString(Strings.addCardDialogMessage)

        val dialogFragment = factory
            .newInstance(
                title,
                message,
                confirmationButton = Strings.confirmButton,
                declineButton = Strings.cancelButton,

                listener = object : CarRequestListener {
                    override fun onConfirmed() {
                        val intent = Intent(this@ValidationActivity, AddCreditCardActivity::class.java)
                        intent.putExtra("AccountLocation\$AddCreditCardActivity", accountLocation)

                        addCardLauncher.launch(intent)
                    }

                    override fun onDeclined() {}
                }
            )

        showDialogFragment(dialogFragment, factory.getLogTag())
    }

    private fun openBuyValidationsActivity(
        accountLocation: AccountLocationModel,
        cards: List<CreditCardModel>
    ) {
        val intent = Intent(
            this,
            BuyValidationsActivity::class.java
        )

        intent.putExtra("AccountLocation\$BuyValidationsActivity", accountLocation)
        // The cards are copied into an ArrayList because putParcelableArrayListExtra accepts only
        // an ArrayList, not a general List.
        intent.putParcelableArrayListExtra("Cards\$BuyValidationsActivity", ArrayList(cards))

        buyLauncher.launch(intent)
    }
}
