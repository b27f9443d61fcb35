/*
 * Shows the signed-in main menu as a list of tab buttons: vehicles and history always, with
 * validations and leave-tip added or removed as the view model reports whether they are enabled.
 * onCreate stops and finishes when the user is signed out. Otherwise it registers observers,
 * builds the list in applyInsets, checks Play Services and asks for notification permission.
 * onResume asks the view model to refresh both enabled flags, and the observers then update the
 * shared button list. The leave-tip button may fetch areas first, and the areas result decides
 * which tip screen opens next.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.MenuAdapter
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import basecontrol.BaseActivity
import app.core.FcmTokenManager
import app.core.FcmTokenManager.Companion.checkPlayServices
import app.core.PermissionManager
import app.resource.Resource
import app.ui.binding.ToolbarListBinding
import app.enums.ErrorCode
import app.enums.HomeTab
import listeners.CarRequestListener
import model.MenuButton
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.selvario.tez.vipparker.ui.widget.layoutManager.CustomLinearLayoutManager
import res.Drawables
import res.Menus
import res.Strings
import res.ViewIds
import app.ui.util.SystemBarHelper
import app.viewmodel.MainMenuViewModel

class MainMenuActivity : BaseActivity() {

    private val mainViewModel: MainMenuViewModel by viewModel()
    private val permissionManager: PermissionManager by inject()

    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity reaches the started state; the callback goes to onPermissionResult.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onPermissionResult(isGranted) }


    private lateinit var binding: ToolbarListBinding

    private lateinit var menu: Menu
    private lateinit var menuAdapter: MenuAdapter
    private lateinit var customLayoutManager: CustomLinearLayoutManager

    /**
     * The adapter shares this list, so every change must be matched by a notify call on
     * menuAdapter. Additions are kept sorted by tab.order.
     */
    private lateinit var menuButtons: MutableList<MenuButton>

    /**
     * Adding a tab that is already present is a no-op. Only VALIDATIONS and LEAVE_TIP produce a
     * button; any other tab maps to null and nothing changes.
     */
    private fun addMenuButton(tab: HomeTab) {
        if (menuButtons.any { it.tab == tab }) return

        val newItem = when (tab) {
            HomeTab.VALIDATIONS -> MenuButton(getString(Strings.menuValidations), Drawables.icMenuValidations, HomeTab.VALIDATIONS)
            HomeTab.LEAVE_TIP -> MenuButton(getString(Strings.menuLeaveTip), Drawables.icMenuLeaveTip, HomeTab.LEAVE_TIP)
            else -> null
        }
        newItem?.let {
            if (menuButtons.any { button -> button.tab == it.tab }) return
            menuButtons.add(it)
            // Sorting moves the new button into place before its index is looked up. For example,
            // with existing orders 0 and 2 and a new tab of order 1, the new button lands at index
            // 1 and item 1 is reported as inserted.
            menuButtons.sortBy { button -> button.tab.order }
            val index = menuButtons.indexOfFirst { button -> button.tab == it.tab }
            if (index != -1)
                menuAdapter.notifyItemInserted(index)
        }
    }

    /**
     * Does nothing when the tab is absent. Otherwise it tells the adapter about the removal at the
     * found index and drops that entry.
     */
    private fun removeMenuButton(tab: HomeTab) {
        val index = menuButtons.indexOfFirst { it.tab == tab }
        if (index != -1) {
            menuAdapter.notifyItemRemoved(index)
            menuButtons.removeAt(index)
        }
    }

    /**
     * Resets the list to the two fixed buttons. Because applyInsets calls this, each call there
     * starts over and then re-applies the enabled states that are already known.
     */
    private fun initMenuButtons() {
        menuButtons = mutableListOf(
            MenuButton(getString(Strings.menuVehicles), Drawables.icMenuVehicles, HomeTab.VEHICLES),
            MenuButton(getString(Strings.menuHistory), Drawables.icMenuHistory, HomeTab.HISTORY)
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ToolbarListBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.icHomeIndicator)

        // The rest of setup runs only for a signed-in user; when redirectIfLoggedOut returns true,
        // the activity is already finishing.
        if (!redirectIfLoggedOut()) {
            observeViewModel()
            applyInsets()

            checkPlayServices()
            permissionManager.requestNotificationPermission(permissionLauncher)
        }
    }

    /**
     * When signed out, this clears the stored account, finishes the activity and returns true.
     */
    private fun redirectIfLoggedOut(): Boolean = if (!mainViewModel.isSignedIn()) {
        mainViewModel.removeAccount()
        finish()
        true
    } else false

    /**
     * Keeps the menu for later use and attaches the toolbar navigation icon, set up in onCreate,
     * to the account screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(Menus.mainMenu, menu)
        binding.toolbar.setNavigationOnClickListener { view -> openAccount(view) }
        return true
    }

    /**
     * Only the help action is handled here; every other item falls through to the base
     * implementation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == ViewIds.actionHelp) {
            startActivity(Intent(this, HelpActivity::class.java))
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * A grant needs no action. A denial shows a dialog whose confirm button opens the app's system
     * settings, and cancelling just closes it.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            showMessageDialog(
                titleRes = Strings.permissionDeniedTitle,
                messageRes = Strings.permissionDeniedMessage,
                confirmRes = Strings.dialogPositive,
                cancelRes = Strings.dialogNegative,
                confirmListener = object : CarRequestListener {
                    override fun onPositiveClick() {
                        permissionManager.openAppSettings()
                    }

                    override fun onNegativeClick() {}
                }
            )
        }
    }

    private fun openAccount(view: View) {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    override fun applyInsets() {
        super.applyInsets()
        initMenuButtons()

        // With FLAG_LAYOUT_NO_LIMITS the window draws under the system bars, so the toolbar gets a
        // top margin equal to the status bar height to stay visible below it.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, SystemBarHelper.getStatusBarHeight(this@MainMenuActivity), 0, 0)
            binding.toolbar.layoutParams = this
        }

        // Maps the tapped tab to a screen, but leave-tip may open nothing here. A blacklisted card
        // shows an error. Exactly one tip account with a non-null location calls fetchAreas, and
        // the screen is then chosen by the areasState observer. Zero or several locations open
        // TipLocationActivity.
        menuAdapter = MenuAdapter(menuButtons) { type ->
            var intent: Intent? = null
            when (type) {
                HomeTab.VEHICLES -> intent = Intent(this, MyCarsActivity::class.java)
                HomeTab.HISTORY -> intent = Intent(this, HistoryActivity::class.java)
                HomeTab.VALIDATIONS -> intent = Intent(this, ValidationActivity::class.java)
                HomeTab.LEAVE_TIP ->
                    if (mainViewModel.isCreditCardBlacklisted()) {
                        showErrorCode(ErrorCode.CREDIT_CARD_BLACKLISTED)
                    }  else {
                        val locationModels = mainViewModel.getTipAccountLocations().mapNotNull { it.location }
                        if (locationModels.size == 1)
                            mainViewModel.fetchAreas(locationModels.first())
                        else
                            intent = Intent(this, TipLocationActivity::class.java)
                    }
            }
            intent?.let { startActivity(it) }
        }

        customLayoutManager = CustomLinearLayoutManager(this)
        binding.list.apply {
            adapter = menuAdapter
            layoutManager = customLayoutManager
            // The list is rebuilt and the adapter recreated on every applyInsets call.
            setHasFixedSize(true)
        }

        // Adds or removes the buttons if the value is already known
        mainViewModel.validationsEnabledState.value?.let {
                // Applied by hand because the list was just rebuilt. Any state other than Success
                // with true, including Loading or Failure, removes the button.
                if (it is Resource.Success && it.data == true)
                    addMenuButton(HomeTab.VALIDATIONS)
                else
                    removeMenuButton(HomeTab.VALIDATIONS)
        }

        mainViewModel.tipsEnabledState.value?.let {
            if (it is Resource.Success && it.data == true)
                addMenuButton(HomeTab.LEAVE_TIP)
            else
                removeMenuButton(HomeTab.LEAVE_TIP)
        }
    }

    /**
     * These observers react only to Success; Failure and Loading leave the current buttons as they
     * are.
     */
    private fun observeViewModel() {
        mainViewModel.validationsEnabledState.observe(this) {
            when (it) {
                is Resource.Success -> if (it.data) addMenuButton(HomeTab.VALIDATIONS) else removeMenuButton(HomeTab.VALIDATIONS)
                is Resource.Failure -> {
                }
                is Resource.Loading -> {}
            }
        }

        mainViewModel.tipsEnabledState.observe(this) {
            when (it) {
                is Resource.Success -> if (it.data) addMenuButton(HomeTab.LEAVE_TIP) else removeMenuButton(HomeTab.LEAVE_TIP)
                is Resource.Failure -> {
                }
                is Resource.Loading -> {}
            }
        }

        // areasState holds Resource<Pair<LocationModel, List<AreaModel>>>
        mainViewModel.areasState.observe(this) {
            // Loading shows progress, and both Success and Failure dismiss it.
            when (it) {
                is Resource.Success -> {
                    val (location, areas) = it.data
                    val nextIntent: Intent
                    // A single active area goes straight to tipping: CustomTipActivity when the
                    // location's tip configuration has an empty predefined list and a custom tip,
                    // otherwise ChooseTipActivity. Zero areas, several areas, or one inactive area
                    // open TipAreaActivity with the whole list.
                    if (areas.size == 1 && areas.first().isActive) {
                        val tipConfig = location.tipConfiguration
                        val predefinedTips = tipConfig?.predefinedTips
                        if (tipConfig != null && predefinedTips != null && predefinedTips.isEmpty() && tipConfig.customTip != null) {
                            nextIntent = Intent(this, CustomTipActivity::class.java)
                                .putExtra("LocationId\$CustomTipActivity", location.locationId)
                                .putExtra("AreaId\$CustomTipActivity", areas.first().areaId)
                        } else {
                            nextIntent = Intent(this, ChooseTipActivity::class.java)
                                .putExtra("LocationId\$ChooseTipActivity", location.locationId)
                                .putExtra("AreaId\$ChooseTipActivity", areas.first().areaId)
                        }
                    } else {
                        nextIntent = Intent(this, TipAreaActivity::class.java)
                            .putExtra("LocationId\$TipAreaActivity", location.locationId)
                            .putParcelableArrayListExtra("Areas\$TipAreaActivity", ArrayList(areas))
                    }
                    startActivity(nextIntent)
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

    override fun onResume() {
        super.onResume()
        // Refreshes both flags on every return to the screen, but only while signed in. The
        // results reach the list through the observers set up in observeViewModel.
        if (mainViewModel.isSignedIn()) {
            mainViewModel.updateValidationsEnabled()
            mainViewModel.updateTipEnabled()
        }
    }

}
