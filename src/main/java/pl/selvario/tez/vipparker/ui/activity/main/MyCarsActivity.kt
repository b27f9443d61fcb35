/*
 * Shows the user's cars in a list and lets each row request a car, open a chat, leave a tip or
 * open details. Cars are loaded from MyCarsViewModel whenever the screen resumes, is swiped or
 * gets a data refresh, and each Resource state is drawn as a full-screen animation, swipe spinner,
 * list or empty layout. A car request runs through a chain of dialogs: an areas fetch, then the
 * now-or-later choice, an optional time picker and an optional area picker, ending in requestCar.
 * The result arrives on requestStateLiveData and triggers a reload. The cars list is shared with
 * the adapter and is refilled in place.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.CarAdapter
import app.dialogs.AreaDialogFragment
import app.dialogs.CarRequestDialogFragment
import app.dialogs.CustomTimePickerDialogFragment
import app.enums.ErrorCode
import app.model.AreaModel
import app.model.CarModel
import resources.Drawables
import resources.Strings
import app.ui.binding.LottieRefreshBinding
import app.resource.Resource
import app.viewmodel.MyCarsViewModel
import basecontrol.BaseActivity
import listeners.AreaSelectionListener
import listeners.CarRequestListener
import listeners.DateListener
import listeners.FieldListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class MyCarsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before super.onCreate; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var binding: LottieRefreshBinding

    private val viewModel by viewModel<MyCarsViewModel>()

    /**
     * The same list instance is given to CarAdapter, so updateCars refills it with clear/addAll
     * instead of reassigning it. showLoadingState and updateListVisibility read its size to pick
     * the layout.
     */
    private val cars = mutableListOf<CarModel>()
    /**
     * Null until setupAdapter runs, which is why updateCars notifies it through a safe call.
     */
    private var carsAdapter: CarAdapter? = null

    private fun setupAdapter() {
        carsAdapter = CarAdapter(
            cars, object : FieldListener {
                override fun onRequestCar(car: CarModel) {
                    // The blacklist is checked before the status check and before any network
                    // call.
                    if (viewModel.isCarRequestBlacklisted()) {
                        showErrorCode(ErrorCode.CAR_REQUEST_BLACKLISTED)
                        return
                    }

                    if (car.requestStatus.canBeRequested()) {
                        // resetAreas runs before the observer is attached, because LiveData
                        // delivers its current value to each new observer at once.
                        viewModel.resetAreas()
                        viewModel.areasLiveData.observe(this@MyCarsActivity,
                            object : Observer<Resource<List<AreaModel>>> {
                                override fun onChanged(response: Resource<List<AreaModel>>) {
                                    val isLoading = response is Resource.Loading
                                    // One-shot observer: detaches as soon as loading is over
                                    if (!isLoading) {
                                        // Removing itself needs `this`, so this is an object
                                        // expression and not a lambda. Loading keeps it attached,
                                        // and the first Success or Failure detaches it. Each tap
                                        // therefore adds an observer that handles exactly one
                                        // result.
                                        viewModel.areasLiveData.removeObserver(this)
                                    }
                                    when (response) {
                                        is Resource.Success -> {
                                            // The fetched areas may be empty; showConfirmDialog
                                            // then skips the area picker.
                                            showConfirmDialog(car, response.data)
                                            dismissProgress()
                                        }

                                        is Resource.Failure -> {
                                            showErrorCode(response.error)
                                            dismissProgress()
                                        }

                                        else -> {
                                            // The else branch also catches any other Resource
                                            // subclass, but progress is shown only for Loading.
                                            if (isLoading) {
                                                showProgress()
                                            }
                                        }
                                    }
                                }
                            })
                        // The fetch is started after the observer is attached, so the Loading
                        // emission reaches it.
                        viewModel.fetchAreas(car.carId, car.locationId)
                    } else {
                        showInfoDialog(Strings.carUnavailableTitle, Strings.carUnavailableMessage)
                    }
                }

                override fun onOpenChat(car: CarModel) {
                    val intent = Intent(this@MyCarsActivity, ChatActivity::class.java).apply {
                        putExtra(ChatActivity.CAR_ID, car.carId)
                    }
                    startActivity(intent)
                }

                override fun onLeaveTip(car: CarModel) {
                    if (viewModel.isCreditCardBlacklisted()) {
                        showErrorCode(ErrorCode.CREDIT_CARD_BLACKLISTED)
                        return
                    }

                    // A car without a locationId gets no tip screen at all.
                    car.locationId?.let { locationId ->
                        val location = viewModel.getLocation(locationId)
                        val tipConfiguration = location?.tipConfiguration
                        val tips = tipConfiguration?.predefinedTips
                        // The custom tip screen opens only when the predefined tip list exists but
                        // is empty and a custom tip is set. For example, tips = [] with customTip
                        // set goes to CustomTipActivity. tips = [] with customTip null, or a
                        // location that is not found, goes to ChooseTipActivity.
                        val intent = if (tipConfiguration != null &&
                            tips != null && tips.isEmpty() &&
                            tipConfiguration.customTip != null
                        ) {
                            Intent(this@MyCarsActivity, CustomTipActivity::class.java).apply {
                                // These extra keys are literal strings and must match the keys the
                                // target activity reads.
                                putExtra("LocationId\$CustomTipActivity", car.locationId)
                                putExtra("CarId\$CustomTipActivity", car.carId)
                            }
                        } else {
                            Intent(this@MyCarsActivity, ChooseTipActivity::class.java).apply {
                                putExtra("LocationId\$ChooseTipActivity", car.locationId)
                                putExtra("CarId\$ChooseTipActivity", car.carId)
                            }
                        }
                        startActivity(intent)
                    }
                }

                override fun onOpenDetails(car: CarModel) {
                    val intent = Intent(this@MyCarsActivity, CarDetailsActivity::class.java).apply {
                        putExtra("VipCarId\$CarDetailsActivity", car.vipCarId)
                    }
                    startActivity(intent)
                }
            }
        )
        binding.list.adapter = carsAdapter

        val layoutManager = LinearLayoutManager(this)
        binding.list.layoutManager = layoutManager
        binding.list.setHasFixedSize(true)
    }

    /**
     * Besides the base insets, this wires swipe-to-refresh and builds the adapter. onCreate calls
     * it last, after the observers are registered.
     */
    override fun applyInsets() {
        super.applyInsets()

        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }

        setupAdapter()
    }

    private fun onRefresh() {
        // Passes true, while the reload after a successful request at 168 uses the default
        // argument.
        viewModel.fetchCars(true)
    }

    private fun observeViewModel() {
        // Loading only shows a loading state. Success and Failure both end it, so the spinner or
        // animation never stays on.
        viewModel.carsLiveData.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    updateCars(response.data)
                    hideLoadingState()
                }

                is Resource.Failure -> {
                    showErrorCode(response.error)
                    hideLoadingState()
                }

                is Resource.Loading -> {
                    showLoadingState()
                }
            }
        }

        viewModel.requestStateLiveData.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    // Reloading cars after a request lets each row's requestStatus reflect the new
                    // request.
                    viewModel.fetchCars()
                    showInfoDialog(Strings.carRequestedTitle, Strings.carRequestedMessage)
                    dismissProgress()
                }

                is Resource.Failure -> {
                    showErrorCode(response.error)
                    dismissProgress()
                }

                is Resource.Loading -> {
                    showProgress()
                }
            }
        }
    }

    private fun showAreaPicker(car: CarModel, list: List<AreaModel>, date: Calendar?) {
        // A car with no areaId passes -1 as the preselected area. A null date (the "now" path)
        // passes null millis.
        val dialog =
            AreaDialogFragment.newInstance(list, car.areaId ?: -1, date?.timeInMillis, object :
                AreaSelectionListener<AreaModel> {
                override fun onAreaSelected(area: AreaModel) {
                    viewModel.requestCar(car.carId, area.areaId, date)
                }
            })
        // The dialog is not cancelable, so the flow ends only through a selection that calls
        // requestCar.
        dialog.isCancelable = false
        showDialogFragment(dialog, AreaDialogFragment.tag)
    }

    private fun showLoadingState() {
        // On a first load with an empty list, the full-screen animation shows and the swipe
        // spinner is forced off. Later loads keep the list visible and use the swipe spinner
        // instead.
        if (cars.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.contentLayout.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            binding.animation.visibility = View.VISIBLE
            binding.animation.playAnimation()
        } else {
            binding.list.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = true
            binding.animation.visibility = View.GONE
            binding.animation.cancelAnimation()
        }
    }

    private fun showConfirmDialog(car: CarModel, list: List<AreaModel>) {
        // The location is looked up once and captured by the listener below.
        val location = car.locationId?.let(viewModel::getLocation)
        // The fourth argument is true only when areas exist and the location enables delivery-area
        // selection.
        val dialog =
            CarRequestDialogFragment.newInstance(getString(Strings.requestDialogTitle),
            getString(Strings.requestOptionNow),
            getString(Strings.requestOptionLater),
            list.isNotEmpty() && location?.isSelectDeliveryAreaEnabled == true,
            object : CarRequestListener {
                override fun onConfirm() {
                    // This repeats the flag passed to the dialog, so "now" goes to the area picker
                    // only when the dialog was told areas are available.
                    if (list.isNotEmpty() && location?.isSelectDeliveryAreaEnabled == true) {
                        showAreaPicker(car, list, null)
                    } else {
                        // No date is passed on this path, unlike requestCar at 250.
                        viewModel.requestCar(car.carId, null)
                    }
                }

                override fun onCancel() {
                    // onCancel is the "later" path and opens the time picker instead of dropping
                    // the request.
                    showTimePickerDialog(car, list)
                }
            })
        dialog.isCancelable = false
        showDialogFragment(dialog, CarRequestDialogFragment.tag)
    }

    private fun showTimePickerDialog(car: CarModel, list: List<AreaModel>) {
        val location = car.locationId?.let(viewModel::getLocation)
        val dialog = CustomTimePickerDialogFragment.newInstance(
            if (list.isNotEmpty() && location?.isSelectDeliveryAreaEnabled == true) {
                Strings.pickTimeAndAreaTitle
            } else {
                Strings.pickTimeTitle
            },
            listener = object : DateListener {
                override fun onDateChanged(date: Calendar) {
                    if (list.isNotEmpty() && location?.isSelectDeliveryAreaEnabled == true) {
                        // The chosen date is carried into the area picker, which passes it to
                        // requestCar.
                        showAreaPicker(car, list, date)
                    } else {
                        viewModel.requestCar(car.carId, null, date)
                    }
                }

                // Clearing the picker does nothing, and the non-cancelable dialog is left as is.
                override fun onCleared() {
                }
            }
        )
        dialog.isCancelable = false
        showDialogFragment(dialog, CustomTimePickerDialogFragment.tag)
    }

    private fun updateCars(list: List<CarModel>) {
        cars.clear()
        // isTipEnabled is written onto the incoming models before they are stored; cars without a
        // locationId get false.
        list.forEach { car ->
            car.isTipEnabled = car.locationId?.let {
                viewModel.hasRequestStatus(it, car.requestStatus)
            } ?: false
        }
        cars.addAll(list)
        // The whole list is redrawn because it is replaced wholesale.
        carsAdapter?.notifyDataSetChanged()
        updateListVisibility()
    }

    private fun updateListVisibility() {
        // An empty list shows contentLayout in place of the RecyclerView.
        if (cars.isEmpty()) {
            binding.list.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.list.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }
    }

    private fun hideLoadingState() {
        // Both indicators are turned off no matter which one showLoadingState used.
        binding.swipeRefresh.isRefreshing = false
        binding.animation.visibility = View.GONE
        binding.animation.cancelAnimation()
        updateListVisibility()
    }

    override fun onDataRefresh() {
        super.onDataRefresh()

        // Forces a fresh fetch, like onRefresh and onResume.
        viewModel.fetchCars(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is assigned before super.onCreate, so it is ready for every later use in
        // this class.
        binding = LottieRefreshBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setTitle(Strings.myCarsTitle)

        setSupportActionBar(this.binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(Drawables.homeIndicator)
        this.binding.toolbar.setNavigationOnClickListener(this::onBackClicked)

        // Observers are registered before applyInsets creates the adapter.
        observeViewModel()

        applyInsets()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onResume() {
        super.onResume()

        // onCreate itself fetches nothing, so this call also performs the first load and repeats
        // it each time the screen returns to the foreground.
        viewModel.fetchCars(true)
    }
}
