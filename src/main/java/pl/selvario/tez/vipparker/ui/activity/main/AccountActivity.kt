/*
 * Account screen that shows the signed-in user's phone and email, their saved locations with
 * per-location alert toggles, and their stored credit cards. onCreate inflates the layout and
 * attaches observers to AccountViewModel, then calls applyInsets, which builds both lists and
 * starts the account and card loads. Each ViewModel state is a Resource that moves through
 * Loading, Success or Failure, and the observers turn these into progress indicators, error
 * dialogs and edits of the location and card lists held here. Each change to those lists is
 * followed by an adapter notification and a visibility update. Cards and locations are added in
 * other activities, whose results return through launchers registered as fields.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.AccountLocationAdapter
import app.adapter.CreditCardAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import basecontrol.BaseActivity
import app.config.ApiConfig
import app.prefs.AppPrefs
import app.resource.Resource
import app.ui.binding.CollapsingSwipeScrollBinding
import app.dialogs.InfoDialogFragment
import app.dialogs.NormalDialogFragment
import app.environment.ApiEnvironment
import app.enums.ErrorCode
import listeners.AreaSelectionListener
import listeners.CarRequestListener
import listeners.ConfirmListener
import listeners.SelectionListener
import app.model.AccountLocationModel
import app.model.AccountModel
import app.model.CreditCardModel
import app.core.FcmTokenManager.Companion.checkPlayServices
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.core.PermissionManager
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import res.Drawables
import res.Menus
import res.Strings
import res.ViewIds
import app.search.SearchType
import app.ui.util.ClearButtonHelper
import app.ui.util.KeyboardHider
import app.ui.util.SystemBarHelper.formatPhoneOrDefault
import app.viewmodel.AccountViewModel

class AccountActivity : BaseActivity() {

    private var menu: Menu? = null
    private lateinit var binding: CollapsingSwipeScrollBinding
    private val viewModel: AccountViewModel by viewModel()
    /**
     * Passed to AccountLocationAdapter during setup; setLocations, addLocation and removeLocation
     * change this list and then notify the adapter.
     */
    private val locations: MutableList<AccountLocationModel> = mutableListOf()
    /**
     * Passed to CreditCardAdapter during setup; setCards and the card-removal confirm step change
     * this list and then notify the adapter.
     */
    private val cards: MutableList<CreditCardModel> = mutableListOf()
    private var locationsAdapter: AccountLocationAdapter? = null
    private var cardsAdapter: CreditCardAdapter? = null
    private val permissionManager: PermissionManager by inject()
    /**
     * Launchers are registered during field initialization because the activity result API
     * requires registration before the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { onPermissionResult(it) }
    private val addCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onAddCardResult(it) }
    private val searchLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onSearchResult(it) }

    /**
     * Despite its name, this does the screen's one-time setup: the lists, listeners, version label
     * and first loads. onCreate calls it after observeViewModel, so the observers are already
     * attached when the loads begin.
     */
    override fun applyInsets() {
        super.applyInsets()
        // The panel is shown only while no push token is stored, and a blank token counts as
        // missing.
        binding.includedPanel.root.isVisible = AppPrefs.pushNotificationToken().isBlank()
        setupLocationsList()
        setupCardsList()
        ClearButtonHelper.attachClearButtons(
            listOf(binding.includedHeader.inputField),
            this
        )

        binding.includedHeader.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Patterns.EMAIL_ADDRESS does not match an empty string, so the error text also
                // appears when the field is cleared.
                binding.includedHeader.errorText.isVisible = !isValidEmail(s.toString())
            }
        })

        binding.includedCard.secondImage.setOnClickListener(::onSearchLocationClick)
        binding.includedFooter.coverImage.setOnClickListener(::onAddCardClick)
        binding.swipeRefresh.setOnRefreshListener(::onRefreshRequested)

        // The third format argument is an environment label: empty for PRODUCTION and a localized
        // name for STAGE and TEST. Production builds therefore show only the version values.
        binding.titleView.text = String.format(
            getString(Strings.app_version_format),
            "4.2.0",
            1090400081,
            when (ApiConfig.environment) {
                ApiEnvironment.PRODUCTION -> ""
                ApiEnvironment.STAGE -> getString(Strings.environment_stage)
                ApiEnvironment.TEST -> getString(Strings.environment_test)
            }
        )
        binding.includedHeader.actionText.setOnClickListener(::onSubmitClick)
        // Both loads start together. The account load drives the shared progress indicator, while
        // the cards section shows its own animation with the list hidden.
        viewModel.loadAccount()
        viewModel.loadCreditCards()
        showCardsLoading(true)
    }

    override fun showProgress() {
        // While the pull-to-refresh spinner is running, the base progress indicator is skipped, so
        // a refresh never shows two loaders at once.
        if (!binding.swipeRefresh.isRefreshing) super.showProgress()
    }

    override fun dismissProgress() {
        super.dismissProgress()
        // This also clears the swipe spinner, so any finished request ends a pull-to-refresh.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflating before super.onCreate means binding is already set if the base class calls an
        // override that reads it, such as showProgress, during its own onCreate.
        binding = CollapsingSwipeScrollBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(Strings.account)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.ic_back)
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        // Observers are attached before applyInsets starts the first loads, so no early result is
        // missed.
        observeViewModel()
        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        // Inflating menu_account supplies the logout item that onOptionsItemSelected handles;
        // returning true makes the menu appear.
        menuInflater.inflate(Menus.menu_account, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.action_logout) {
            // The keyboard is hidden before the confirmation dialog opens. Logout runs only on
            // confirm, and cancel does nothing.
            KeyboardHider.hideKeyboard(this)
            showLogoutDialog(object : CarRequestListener {
                override fun onConfirm() {
                    viewModel.logout()
                }

                override fun onCancel() {
                }
            })
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The empty state is re-evaluated on every resume, because it depends on
        // viewModel.hasValidationLocation as well as the card list.
        updateEmptyState()
    }

    private fun setupLocationsList() {

        locationsAdapter = AccountLocationAdapter(
            locations,
            object :
                SelectionListener {
                // Toggling a location's alert sends the change to the server. The row is updated
                // only when the result arrives, not at the moment of the tap.
                override fun onSelectionChanged(
                    selection: AccountLocationModel,
                    isSelected: Boolean
                ) {
                    // Observes only until the first non-loading result, then detaches itself
                    val settingsObserver = object : Observer<Resource<Unit>> {
                        override fun onChanged(value: Resource<Unit>) {
                            val isLoading = value is Resource.Loading
                            if (!isLoading) {
                                viewModel.getLocationSettingsState().removeObserver(this)
                            }
                            when (value) {
                                is Resource.Success -> {
                                    // On success the row is replaced with a copy that carries the
                                    // new alert flag.
                                    locationsAdapter?.replaceLocation(
                                        selection.copy(isLocationAlertEnabled = isSelected)
                                    )
                                    dismissProgress()
                                }

                                is Resource.Failure -> {
                                    // On failure the unchanged selection is put back, so the
                                    // toggled row returns to its previous state.
                                    locationsAdapter?.replaceLocation(selection)
                                    showErrorCode(value.error)
                                    dismissProgress()
                                }

                                is Resource.Loading -> {
                                    showProgress()
                                }
                            }
                        }
                    }
                    // Resetting first stops the previous toggle's final result from being treated
                    // as this request's outcome. A newly attached LiveData observer receives that
                    // stored value at once.
                    viewModel.resetLocationSettingsState()
                    viewModel.getLocationSettingsState().observe(this@AccountActivity, settingsObserver)
                    viewModel.changeAccountLocationSettings(selection.locationId, isSelected)
                    // Notification permission is requested only when alerts are turned on, never
                    // when they are turned off.
                    if (isSelected) permissionManager.requestNotificationPermission(permissionLauncher)
                }

                override fun onSelectionCleared(item: AccountLocationModel) {
                    // Removal waits for the dialog. The row itself is removed later, in the
                    // remove-location observer, and only after the server reports success.
                    showRemoveLocationDialog(object : CarRequestListener {
                        override fun onConfirm() {
                            viewModel.removeAccountLocation(item.locationId)
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }
        )
        binding.includedCard.itemsRecycler.adapter = locationsAdapter
        binding.includedCard.itemsRecycler.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is disabled, so the enclosing layout handles scrolling.
        binding.includedCard.itemsRecycler.isNestedScrollingEnabled = false
    }

    private fun setupCardsList() {
        cardsAdapter = CreditCardAdapter(
            cards,
            object : AreaSelectionListener<CreditCardModel> {
                // Selecting a card opens a remove confirmation. The list changes only after the
                // server succeeds and the user confirms the success dialog.
                override fun onItemSelected(item: CreditCardModel) {
                    showRemoveCardDialog(object : CarRequestListener {
                        override fun onConfirm() {
                            viewModel.removeCreditCard(item.profileId)
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }
        )

        binding.includedFooter.itemsRecycler.apply {
            adapter = cardsAdapter
            layoutManager = LinearLayoutManager(this@AccountActivity)
            // As with the locations list, nested scrolling is left to the enclosing layout.
            isNestedScrollingEnabled = false
        }
    }

    private fun updateCardsVisibility() {
        // Exactly one of the list and the summary text is visible. Whether the whole section shows
        // is then decided by updateEmptyState.
        val hasCards = cards.isNotEmpty()
        binding.includedFooter.itemsRecycler.isVisible = hasCards
        binding.includedFooter.summaryText.isVisible = !hasCards
        updateEmptyState()
    }

    private fun updateEmptyState() {

        // Example: with no validation location and no cards, the footer is hidden. With one card
        // but no such location, the footer shows the card without the add button.
        val hasValidationLocation = viewModel.hasValidationLocation()
        val hasCards = cards.isNotEmpty()
        // The whole cards section is hidden only when no location allows validations and there are
        // no cards. Otherwise it is shown, and the add button appears only with such a location.
        if (!hasValidationLocation && !hasCards) {
            binding.includedFooter.rootView.visibility = View.GONE
        } else {
            binding.includedFooter.coverImage.isVisible = hasValidationLocation
            binding.includedFooter.rootView.visibility = View.VISIBLE
        }
    }

    private fun showRemoveCardDialog(listener: CarRequestListener) {
        NormalDialogFragment.newInstance(
            title = getString(Strings.remove_card_dialog_title),
            content = getString(Strings.remove_card_dialog_message),
            confirmationButton = Strings.remove_dialog_positive,
            declineButton = Strings.remove_dialog_negative,
            listener = listener
        ).apply { isCancelable = true }.let { showDialogFragment(it, NormalDialogFragment.getLogTag()) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The live error indicator and the submit check both call this, so they apply the same rule.
     */
    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun onSubmitClick(view: View) {
        KeyboardHider.hideKeyboard(this)
        // An invalid address never reaches the ViewModel; the user gets an error dialog instead.
        if (isValidEmail(binding.includedHeader.inputField.text.toString())) {
            viewModel.updateEmail(binding.includedHeader.inputField.text.toString())
        } else {
            showErrorDialog(Strings.invalid_email)
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            // Play services are checked whether or not permission was granted. On denial the user
            // is also offered a dialog that opens the system notification settings.
            checkPlayServices()
        } else {
            checkPlayServices()
            showMessageDialog(
                Strings.notification_permission_title,
                Strings.notification_permission_message,
                Strings.permission_dialog_positive,
                Strings.permission_dialog_negative,
                object : CarRequestListener {
                    override fun onConfirm() {
                        permissionManager.openNotificationSettings()
                    }

                    override fun onCancel() {

                    }
                }
            )
        }
    }

    private fun observeViewModel() {
        viewModel.getAccountState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    showProgress()
                }

                is Resource.Success -> {
                    showUserInfo(resource.data)
                    // Locations are read from viewModel.getAccountLocations() rather than from the
                    // Success payload, after the account state has arrived.
                    setLocations(viewModel.getAccountLocations())
                    updateLocationsVisibility()
                    dismissProgress()
                }

                is Resource.Failure -> {
                    // RESOURCE_NOT_FOUND gets its own message; every other error code goes through
                    // the generic showErrorCode.
                    when (resource.error) {
                        ErrorCode.RESOURCE_NOT_FOUND -> {
                            showErrorDialog(Strings.account_not_found)
                        }

                        else -> {
                            showErrorCode(resource.error)
                        }
                    }
                    dismissProgress()
                }
            }
        }

        viewModel.getEmailState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    showProgress()
                }

                is Resource.Success -> {
                    showInfoDialog(Strings.success_title, Strings.email_updated)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }
            }
        }

        viewModel.getAddLocationState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    // Passing false keeps the current list visible while the animation runs for
                    // the new location's request.
                    showLocationsLoading(false)
                }

                is Resource.Success -> {
                    addLocation(resource.data)
                    // hideLocationsLoading also updates the visibility of the list and the
                    // description after the add.
                    hideLocationsLoading()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    hideLocationsLoading()
                }
            }
        }

        viewModel.getRemoveLocationState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    showProgress()
                }

                is Resource.Success -> {
                    // The Success payload is the removed location's id, which removeLocation looks
                    // up in the list.
                    removeLocation(resource.data)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }
            }
        }

        viewModel.getCreditCardsState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    // With the default false, cards already on screen stay visible during a
                    // reload, for example after pull-to-refresh or a returned add-card result.
                    showCardsLoading()
                }

                is Resource.Success -> {
                    setCards(resource.data)
                    hideCardsLoading()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    // On failure the empty view is shown. hideCardsLoading then recomputes
                    // visibility from whatever cards are currently held.
                    showCardsEmptyState()
                    hideCardsLoading()
                }
            }
        }

        viewModel.getRemoveCardState().observe(this) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    showProgress()
                }

                is Resource.Success -> {
                    // The Success payload is the removed card's profileId. The list is edited
                    // later, when the user confirms the dialog.
                    confirmCardRemoved(resource.data)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(resource.error)
                    dismissProgress()
                }
            }
        }
    }

    private fun setLocations(locations: List<AccountLocationModel>) {
        this@AccountActivity.locations.clear()
        // The whole content is replaced, so the adapter is told that the entire data set changed.
        if (locations.isNotEmpty()) this@AccountActivity.locations.addAll(locations)
        locationsAdapter?.notifyDataSetChanged()
    }

    private fun addLocation(location: AccountLocationModel) {
        if (locations.isEmpty()) {
            // An empty list gets a full reset. Otherwise the new location is appended and only
            // that row is inserted, at the position indexOf returns.
            setLocations(listOf(location))
        } else {
            locations.add(location)
            locationsAdapter?.insertItemAt(locations.indexOf(location))
        }
    }

    private fun removeLocation(id: Long) {
        val position = locations.indexOfFirst { it.locationId == id }
        // An id that is not in the list (-1) leaves the list and adapter untouched.
        if (position == -1) return
        locations.removeAt(position)
        locationsAdapter?.removeItemAt(position)
        // When the last location is removed, updateLocationsVisibility swaps in the description
        // text and also runs updateEmptyState. Otherwise only the footer rule is re-evaluated.
        if (locations.isEmpty()) {
            updateLocationsVisibility()
        } else {
            updateEmptyState()
        }
    }

    private fun setCards(cards: List<CreditCardModel>) {
        this.cards.clear()
        if (cards.isNotEmpty()) {
            this.cards.addAll(cards)
        }
        cardsAdapter?.notifyDataSetChanged()
    }

    private fun showRemoveLocationDialog(listener: CarRequestListener) {
        NormalDialogFragment.newInstance(
            title = getString(Strings.remove_location_dialog_title),
            content = getString(Strings.remove_location_dialog_message),
            confirmationButton = Strings.remove_dialog_positive,
            declineButton = Strings.remove_dialog_negative,
            listener = listener
        ).apply { isCancelable = true }.let { showDialogFragment(it, NormalDialogFragment.getLogTag()) }
    }

    private fun showCardsLoading(hideList: Boolean = false) {
        // hideList is true only for the first load from applyInsets, when no cards have been shown
        // yet.
        if (hideList) binding.includedFooter.itemsRecycler.isVisible = false
        binding.includedFooter.summaryText.isVisible = false
        binding.includedFooter.loadingAnimation.visibility = View.VISIBLE
        binding.includedFooter.loadingAnimation.playAnimation()
    }

    private fun hideCardsLoading() {
        // After the animation stops, updateCardsVisibility chooses the list or the summary from
        // the cards currently held.
        binding.includedFooter.loadingAnimation.isVisible = false
        binding.includedFooter.loadingAnimation.cancelAnimation()
        updateCardsVisibility()
    }

    private fun showCardsEmptyState() {
        binding.includedFooter.itemsRecycler.isVisible = false
        binding.includedFooter.summaryText.isVisible = true
    }

    private fun showUserInfo(account: AccountModel?) {
        binding.includedHeader.hintText.text = formatPhoneOrDefault(
            account?.countryCode,
            account?.phoneNumber
        )
        // A null account or email leaves the field empty. Through the text watcher, that shows the
        // email error.
        binding.includedHeader.inputField.setText(account?.email ?: "")
    }

    private fun showLocationsLoading(hideList: Boolean) {
        if (hideList) binding.includedCard.itemsRecycler.isVisible = false
        binding.includedCard.descriptionText.isVisible = false
        binding.includedCard.lottieAnimation.isVisible = true
        binding.includedCard.lottieAnimation.playAnimation()
    }

    private fun confirmCardRemoved(profileId: String) {
        InfoDialogFragment.newInstance(
            title = getString(Strings.success_title),
            content = getString(Strings.credit_card_removed),
            listener = object : ConfirmListener {
                override fun onConfirm() {
                    // The card is looked up by profileId when the user confirms, because the list
                    // may have been reloaded while the request was running.
                    val index = cards.indexOfFirst { it.profileId == profileId }
                    // Card is no longer in the list: reload it from the server
                    if (index == -1) {
                        viewModel.loadCreditCards()
                        return
                    }
                    cards.removeAt(index)
                    cardsAdapter?.notifyItemRemoved(index)
                    // Example: removing one of two cards leaves a size of 1. Besides the removal,
                    // the remaining row at index 0 is then rebound.
                    if (cards.size == 1) {
                        cardsAdapter?.notifyItemChanged(0)
                    }
                    updateCardsVisibility()
                }
            }
        ).let {
            // The dialog cannot be cancelled, so back or an outside touch cannot dismiss it. The
            // list is updated only through the confirm button.
            it.isCancelable = false
            showDialogFragment(it, InfoDialogFragment.tag)
        }
    }

    private fun showLogoutDialog(listener: CarRequestListener) {
        NormalDialogFragment.newInstance(
            title = getString(Strings.logout_dialog_title),
            content = getString(Strings.logout_dialog_message),
            confirmationButton = Strings.logout_dialog_positive,
            declineButton = Strings.logout_dialog_negative,
            listener = listener
        ).apply { isCancelable = true }.let { showDialogFragment(it, NormalDialogFragment.getLogTag()) }
    }

    private fun onAddCardResult(result: ActivityResult) {
        // Only RESULT_OK triggers a card reload; a cancelled add leaves the list unchanged.
        if (result.resultCode == RESULT_OK) {
            viewModel.loadCreditCards()
        }
    }

    private fun onSearchResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Missing result data and a missing extra both become -1, which means no location was
            // chosen, so nothing is added.
            val locationId = result.data?.getLongExtra(
                "SearchResultId\$SearchActivity", -1L
            ) ?: -1L
            if (locationId != -1L) viewModel.addAccountLocation(locationId)
        }
    }

    private fun onRefreshRequested() {
        // A pull-to-refresh reloads both the account and the cards. The swipe spinner then
        // suppresses the shared progress overlay until dismissProgress clears it.
        viewModel.loadAccount(true)
        viewModel.loadCreditCards()
    }

    private fun onAddCardClick(view: View) {
        addCardLauncher.launch(Intent(this, AddCreditCardActivity::class.java))
    }

    private fun onSearchLocationClick(view: View) {
        searchLauncher.launch(Intent(this, SearchActivity::class.java).apply {
            // The search screen is told by enum ordinal which kind of search to run, and its
            // chosen id returns through onSearchResult.
            putExtra("SearchType\$SearchActivity", SearchType.LOCATION_SEARCH.ordinal)
        })
    }

    private fun hideLocationsLoading() {
        binding.includedCard.lottieAnimation.isVisible = false
        binding.includedCard.lottieAnimation.cancelAnimation()
        updateLocationsVisibility()
    }

    private fun updateLocationsVisibility() {
        val hasLocations = locations.isNotEmpty()
        // Exactly one of the list and the description is visible; for example, removing the last
        // location shows the description in its place.
        if (hasLocations) {
            binding.includedCard.itemsRecycler.isVisible = true
            binding.includedCard.descriptionText.isVisible = false
        } else {
            binding.includedCard.itemsRecycler.isVisible = false
            binding.includedCard.descriptionText.isVisible = true
        }
        updateEmptyState()
    }
}
