/*
 * Shows one car with its detail rows and drivers, and lets the user add a driver, remove the car
 * or cancel its auto request. onCreate reads the car id, attaches the view model observers and
 * builds the lists, and onResume then asks the view model for the car. A successful car load binds
 * the header and base rows and only then requests the extra detail rows, which addItems places
 * around the request row. Drivers arrive through their own observer, and the adapters are built on
 * the activity's own items and drivers lists, so list changes appear only after a notify call.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import app.adapter.DriverAdapter
import app.adapter.CarFieldAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import basecontrol.BaseActivity
import app.ui.binding.CollapsingToolbarBinding
import app.date.DateFormatter
import app.dialogs.InfoDialogFragment
import app.dialogs.NormalDialogFragment
import app.enums.CarMake
import app.enums.EntityKind
import listeners.CarRequestListener
import listeners.ConfirmListener
import app.model.CarFieldModel
import app.model.CarModel
import app.model.DriverModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.util.SystemBarHelper.formatPhoneOrDefault
import res.R
import app.resource.Resource
import app.viewmodel.CarDetailsViewModel

class CarDetailsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before super.onCreate and read by every view helper in this class.
     */
    private lateinit var binding: CollapsingToolbarBinding

    /**
     * Stays -1 when the intent carries no car id, and applyInsets then returns before building the
     * lists or the footer listener.
     */
    private var carId: Long = -1
    private var adapter: CarFieldAdapter? = null
    private var driversAdapter: DriverAdapter? = null

    /**
     * Last car passed to bindCar; its autoRequestDate decides whether the cancel footer shows and
     * whether addItems inserts before the last row.
     */
    private var currentCar: CarModel? = null
    /**
     * Reset on every driver load to the driver whose formatted phone matches the account, or null.
     */
    private var ownDriver: DriverModel? = null

    /**
     * Backing list of CarFieldAdapter: bindCar rebuilds it, addItems extends it and
     * confirmCancelRequest drops the REQUEST row from it.
     */
    private val items: MutableList<CarFieldModel> = mutableListOf()
    /**
     * Backing list of DriverAdapter, filled by onDriversLoaded and by drivers returned from
     * AddDriverActivity.
     */
    private val drivers: MutableList<DriverModel> = mutableListOf()

    private val viewModel: CarDetailsViewModel by viewModel()

    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val driver = when {
                data == null -> null
                // On API 33 and above the typed overload is used; older versions use the untyped
                // call plus a safe cast, so an extra of another type yields null and nothing is
                // added.
                Build.VERSION.SDK_INT >= 33 -> data.getParcelableExtra("Driver\$CarDetailsActivity", DriverModel::class.java)
                else -> data.getParcelableExtra<Parcelable>("Driver\$CarDetailsActivity") as? DriverModel
            }
            if (driver != null) {
                // The returned driver is appended to the drivers already shown rather than
                // triggering a reload.
                val driverList = listOf(driver)
                addDrivers(driverList)
            }
        }
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        // Unlike onResume, this reload passes true as the second argument to loadCar.
        viewModel.loadCar(carId, true)
    }

    override fun applyInsets() {
        super.applyInsets()

        // carId starts at -1 and is only read from the intent in onCreate, so any call before that
        // point also returns here.
        if (carId < 0) {
            return
        }

        setupRecycler()
        updateItemsVisibility()

        updateCancelButton()
        binding.headerBinding.footerText.setOnClickListener {
            // Confirming sends currentCar's id, which is null if no car has been bound yet.
            showDeleteCarDialog(object : CarRequestListener {

                override fun onConfirm() {
                    viewModel.cancelCarRequest(currentCar?.carId)
                }

                override fun onDecline() {
                    // ignore
                }
            })
        }
    }

    override fun onCreate(savedInstance: Bundle?) {
        // The binding exists before super.onCreate runs; applyInsets is still guarded then because
        // carId has not been read yet.
        binding = CollapsingToolbarBinding.inflate(layoutInflater)
        super.onCreate(savedInstance)
        setContentView(binding.root)

        setTitle(R.string.car_details_title)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_arrow_back)

        // Falls back to -1 when the extra is absent, which disables applyInsets.
        carId = intent.getLongExtra("VipCarId\$CarDetailsActivity", -1)

        // Observers are attached before applyInsets and before onResume makes the first loadCar
        // call.
        observeViewModel()
        applyInsets()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.car_settings_menu_res, menu)

        // Set here because the toolbar becomes the action bar in onCreate; tapping the up arrow
        // finishes the activity.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.add_driver -> {
                // The car id goes to AddDriverActivity, and a driver it returns comes back through
                // resultLauncher.
                resultLauncher.launch(Intent(this, AddDriverActivity::class.java)
                    .putExtra(AddDriverActivity.VIP_CAR_ID, carId))
                true
            }
            item.itemId == R.id.remove -> {
                showRemoveCarDialog(object : CarRequestListener {

                    override fun onConfirm() {
                        // The outcome arrives on removeCarResult, whose success shows the car
                        // removed dialog and then exits.
                        viewModel.removeCar(carId)
                    }

                    override fun onDecline() {
                        // ignore
                    }
                })
                true
            } else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.remove)?.apply {
            // The remove item is made visible on every prepare; the invalidateOptionsMenu calls in
            // this class re-run this method.
            isVisible = true
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after AddDriverActivity closes, so the car
        // is bound again and its rows rebuilt.
        viewModel.loadCar(carId)
    }

    /**
     * Shows the loading state of the car detail items.
     */
    private fun showFieldsLoading(hideList: Boolean = false) {
        // Observers call this without an argument, so rows already shown stay visible under the
        // loading animation.
        if (hideList) {
            binding.headerBinding.recyclerView.visibility = View.GONE
        }
        binding.headerBinding.subtitleText.visibility = View.GONE
        binding.headerBinding.lottieView.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    /**
     * Shows the loading state of the driver list.
     */
    private fun showDriversLoading(hideList: Boolean = false) {
        // Same default as the fields variant: the current driver list stays visible while the
        // animation plays.
        if (hideList) {
            binding.filterBinding.recyclerView.visibility = View.GONE
        }
        binding.filterBinding.footerText.visibility = View.GONE
        binding.filterBinding.lottieView.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
    }

    private fun showRemoveCarDialog(listener: CarRequestListener) {
        // The confirm button of this warning dialog leads to removeCar in onOptionsItemSelected.
        showDialogFragment(NormalDialogFragment.newInstance(
            title = getString(R.string.cancel_car_title),
            content = getString(R.string.cancel_car_message),
            confirmationButton = R.string.cancel_car_button,
            declineButton = R.string.cancel_car_decline,
            isWarningType = true,
            listener = listener), NormalDialogFragment.getLogTag())
    }

    private fun showCancelRequestDialog(listener: ConfirmListener) {
        val dialog = InfoDialogFragment.newInstance(
            title = getString(R.string.cancel_request),
            content = getString(R.string.request_canceled),
            listener = listener)
        // Not cancelable, so the dialog only closes through its button, which runs the listener.
        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag, false)
    }

    private fun showCarRemovedDialog(listener: ConfirmListener) {
        val dialog = InfoDialogFragment.newInstance(
            title = getString(R.string.cancel_request),
            content = getString(R.string.car_removed),
            listener = listener)
        // Not cancelable, so leaving the screen always goes through the listener's finish call.
        dialog.isCancelable = false
        showDialogFragment(dialog, InfoDialogFragment.tag, false)
    }

    private fun updateCancelButton() {
        val cancelRequestDate = currentCar?.autoRequestDate
        // The footer shows only for a non-blank autoRequestDate; with no bound car it stays
        // hidden.
        binding.headerBinding.footerText.isVisible = cancelRequestDate != null && cancelRequestDate.isNotBlank()
    }

    private fun setupRecycler() {
        // The adapter holds the activity's items list itself, which is why later edits to items
        // need only a notify call.
        val adapter = CarFieldAdapter(items)
        this.adapter = adapter

        binding.headerBinding.recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@CarDetailsActivity)
        }

        val driversAdapter = DriverAdapter(drivers)
        this.driversAdapter = driversAdapter
        binding.filterBinding.recyclerView.apply {
            this.adapter = driversAdapter
            layoutManager = LinearLayoutManager(this@CarDetailsActivity)
        }
    }

    /**
     * Example: items [STATUS, REQUEST] and a list [a, b] with a request date set give [STATUS, a,
     * b, REQUEST]; without a date they give [STATUS, a, b] plus the list appended.
     */
    private fun addItems(list: List<CarFieldModel>) {
        val cancelRequestDate = currentCar?.autoRequestDate
        val hasCancelRequestDate = cancelRequestDate != null && cancelRequestDate.isNotBlank()
        // The REQUEST row that bindCar adds is always the last one it adds, so the insert below
        // relies on bindCar having run for the current car. observeViewModel only requests details
        // after bindCar, which keeps size - 1 pointing at that row.
        if (hasCancelRequestDate) {
            // keep the request item at the end of the list
            items.addAll(items.size - 1, list)
        } else {
            items.addAll(list)
        }
        // The whole list is redrawn because rows may be inserted in the middle.
        adapter?.notifyDataSetChanged()
    }

    private fun updateItemsVisibility() {
        // An empty items list hides the list and shows the subtitle text in its place.
        if (items.isNotEmpty()) {
            binding.headerBinding.recyclerView.visibility = View.VISIBLE
            binding.headerBinding.subtitleText.visibility = View.GONE
        } else {
            binding.headerBinding.recyclerView.visibility = View.GONE
            binding.headerBinding.subtitleText.visibility = View.VISIBLE
        }
    }

    private fun onDriversLoaded(list: List<DriverModel>) {
        // Picks the driver whose formatted phone equals the account's, or null when none match.
        ownDriver = list.firstOrNull {
            val driverPhone = formatPhoneOrDefault(it.countryCode, it.phoneNumber)
            driverPhone == viewModel.accountPhoneNumber
        }
        // Each load replaces the drivers shown, so a reload does not list them twice.
        drivers.clear()
        addDrivers(list)
        updateCancelButton()
        // Menu state is refreshed after each driver load so onPrepareOptionsMenu runs again.
        invalidateOptionsMenu()
    }

    private fun onItemsShown() {
        // Called for both success and failure, so the loading animation never keeps playing after
        // a result.
        binding.headerBinding.lottieView.apply {
            visibility = View.GONE
            cancelAnimation()
        }
        updateItemsVisibility()
    }

    private fun onDriversShown() {
        binding.filterBinding.lottieView.apply {
            visibility = View.GONE
            cancelAnimation()
        }
        updateDriversVisibility()
    }

    private fun addDrivers(list: List<DriverModel>) {
        // Appends without clearing; onDriversLoaded clears first, the add-driver result does not.
        drivers.addAll(list)
        driversAdapter?.notifyDataSetChanged()
        updateDriversVisibility()
    }

    private fun removeDriverById(driverId: Long) {
        // Only the first driver with a matching id is removed; an unknown id leaves the list
        // unchanged.
        val driverIndex = drivers.indexOfFirst { it.driverId == driverId }
        if (driverIndex >= 0) {
            drivers.removeAt(driverIndex)
            if (drivers.isEmpty()) {
                // The visibility swap runs only when the last driver is gone, showing the empty
                // footer text.
                updateDriversVisibility()
            }
        }
    }

    private fun updateDriversVisibility() {
        // An empty drivers list hides the list and shows the footer text instead.
        if (drivers.isNotEmpty()) {
            binding.filterBinding.recyclerView.visibility = View.VISIBLE
            binding.filterBinding.footerText.visibility = View.GONE
        } else {
            binding.filterBinding.recyclerView.visibility = View.GONE
            binding.filterBinding.footerText.visibility = View.VISIBLE
        }
    }

    private fun confirmCancelRequest() {
        showCancelRequestDialog(object : ConfirmListener {
            override fun onConfirm() {
                // Drops the REQUEST row locally once the user confirms; the loadCar already
                // requested on success rebuilds the rows again when it returns.
                val cancelRequestItem = items.firstOrNull { it.type == EntityKind.REQUEST }
                if (cancelRequestItem != null) {
                    items.remove(cancelRequestItem)
                    adapter?.notifyDataSetChanged()
                }
                updateCancelButton()
                invalidateOptionsMenu()
            }
        })
    }

    private fun confirmExit() {
        showCarRemovedDialog(object : ConfirmListener {
            override fun onConfirm() {
                finish()
            }
        })
    }

    private fun bindCar(car: CarModel) {
        // Stored first because updateCancelButton and addItems read currentCar.
        currentCar = car
        binding.searchBinding.apply {
            imageView.setImageDrawable((car.make ?: CarMake.OTHER).getImage(this@CarDetailsActivity))

            // Example: a nine-character value 123456789 is shown as 123 456 789; a blank value
            // shows "-", and other lengths show unchanged.
            val formattedPlate = car.nfcTag?.toString().orEmpty()
            val displayPlate = when {
                formattedPlate.isBlank() -> "-"
                formattedPlate.length == 9 -> {
                    "${formattedPlate.substring(0, 3)} ${formattedPlate.substring(3, 6)} ${formattedPlate.substring(6, 9)}"
                }
                else -> formattedPlate
            }
            titleText.text = displayPlate

            val location = car.ticketNumber.orEmpty()
            // The location line shows when a ticket number exists or the status reports parked;
            // parked without a ticket shows "-".
            val shouldDisplayLocation = !location.isNullOrBlank() || car.requestStatus.isParked()
            if (shouldDisplayLocation) {
                footerText.text = if (location.isBlank()) "-" else location
                footerText.visibility = View.VISIBLE
            } else {
                footerText.visibility = View.GONE
            }
        }

        // Cleared so each reload from onResume or a refresh starts from the base rows instead of
        // duplicating them.
        items.clear()

        if (car.nfcTag == null) {
            // The STATUS row appears only for a car with no nfcTag value.
            items.add(CarFieldModel(getString(R.string.status), getString(R.string.reqested_car), EntityKind.STATUS, true))
        }

        val cancelRequestDate = car.autoRequestDate
        if (cancelRequestDate != null && cancelRequestDate.isNotBlank()) {
            // Added last on purpose: addItems inserts detail rows before the final row when a
            // request date exists.
            items.add(CarFieldModel(
                name = getString(R.string.request_used),
                value = DateFormatter.formatDateTime(cancelRequestDate),
                type = EntityKind.REQUEST,
            ))
        }

        updateCancelButton()
        invalidateOptionsMenu()
    }

    private fun observeViewModel() {
        viewModel.carResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    bindCar(result.data)
                    dismissProgress()

                    // Detail rows are requested only after bindCar has rebuilt items, so they land
                    // after the base rows.
                    viewModel.loadCarDetails(carId)
                }
                is Resource.Loading -> {
                    showProgress()
                }
                is Resource.Failure -> {
                    showErrorCode(result.error)
                    dismissProgress()
                }
            }
        }

        viewModel.carDetailItemsResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // Appended to the rows bindCar produced for the same car.
                    addItems(result.data)
                    onItemsShown()
                }
                is Resource.Loading -> {
                    showFieldsLoading()
                }
                is Resource.Failure -> {
                    // A failure still hides the animation and updates visibility, so the subtitle
                    // shows if no rows exist.
                    showErrorCode(result.error)
                    onItemsShown()
                }
            }
        }

        viewModel.driversResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    onDriversLoaded(result.data)
                    onDriversShown()
                }
                is Resource.Loading -> {
                    showDriversLoading()
                }
                is Resource.Failure -> {
                    // A driver load failure shows no error code; it only stops the animation and
                    // updates visibility.
                    onDriversShown()
                }
            }
        }

        viewModel.removeCarResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // On success the car removed dialog appears, and its button finishes the
                    // activity.
                    confirmExit()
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

        viewModel.removeCarRequestResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // The car is reloaded at the same time the confirmation dialog opens, so the
                    // header and footer follow the cancelled request.
                    viewModel.loadCar(carId)

                    confirmCancelRequest()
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
        viewModel.removedDriverIdResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // The driver is removed by the id the view model reports back.
                    removeDriverById(result.data)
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
        viewModel.carRemovedResult.observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // Handled the same way as removeCarResult: a success ends with the exit
                    // dialog.
                    confirmExit()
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
    }

    private fun showDeleteCarDialog(listener: CarRequestListener) {
        // Shown from the header footer; confirming cancels the car's auto request through
        // cancelCarRequest.
        showDialogFragment(NormalDialogFragment.newInstance(
            title = getString(R.string.confirm_car_delete),
            content = getString(R.string.activate_vip),
            confirmationButton = R.string.delete_car,
            declineButton = R.string.decline,
            isWarningType = true,
            listener = listener), NormalDialogFragment.getLogTag())
    }

    companion object
}
