/*
 * Covers the cars list, car requests, car details, drivers, removal and chat against StandInServer
 * after signing in. myCars signs in, runs an optional setup step, starts MyCarsActivity and waits
 * for the expected row count. rows reads every row by binding it off screen, while row finds a
 * laid-out child by its title. Dialogs are looked up by type among a screen's showing
 * DialogFragments, and their views are read through each dialog's private binding field by
 * reflection. Child screens are started by hand from the recorded intent, and results are fed back
 * with receiveResult.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialogs.AreaDialogFragment
import app.dialogs.CarRequestDialogFragment
import app.dialogs.CustomTimePickerDialogFragment
import app.dialogs.InfoDialogFragment
import app.dialogs.NormalDialogFragment
import app.resource.Resource
import app.ui.binding.AreaDialogBinding
import app.ui.binding.CardItemBinding
import app.ui.binding.CollapsingToolbarBinding
import app.ui.binding.FormScrollBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.LoadingScreenBinding
import app.ui.binding.LottieRefreshBinding
import app.ui.binding.RadioChoiceBinding
import app.ui.binding.TimePickerRadioBinding
import app.viewmodel.PhoneViewModel
import data.repository.CarsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pl.selvario.tez.vipparker.R
import standin.server.StandInServer
import testsupport.AppTest
import testsupport.binding
import testsupport.texts
import viewmodel.ConfirmCodeViewModel
import java.util.Calendar
import testsupport.screenshot
import testsupport.tap

class CarsTest : AppTest() {

    /** Every row's texts, each row bound as the list binds it when scrolled to. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<String> {
        // A missing adapter gives an empty list instead of failing.
        val adapter = list.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return emptyList()
        return (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            texts(holder.itemView)
        }
    }

    /** Signs in through the app's sign-in view models and waits for the account sync to finish. */
    private fun myCars(phone: String = "2015550101", rows: Int = 3, before: () -> Unit = {}): MyCarsActivity {
        // By default the signed-in number is 2015550101 and three car rows are expected.
        signIn(phone)
        // before runs after sign-in but ahead of the screen start, so it can change the state the
        // screen then loads.
        before()
        val screen = start<MyCarsActivity>(Intent(app, MyCarsActivity::class.java))
        idleUntil { screen.binding<LottieRefreshBinding>().list.adapter?.itemCount == rows }
        shown(screen.window.decorView)
        return screen
    }

    /** The row of the car whose description is [description], as the list lays it out on screen. */
    private fun row(screen: MyCarsActivity, description: String): CardItemBinding {
        val list = screen.binding<LottieRefreshBinding>().list
        // Only laid-out children are searched, so the car must be on screen. The cast fails on a
        // holder that is not a CarViewHolder, and first throws if no title matches.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
            .map { (it as ui.viewholders.CarViewHolder).binding }
            .first { it.titleText.text.toString() == description }
    }

    private inline fun <reified T : DialogFragment> dialog(screen: AppCompatActivity): T? =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.dialog?.isShowing == true }

    private inline fun <reified T : DialogFragment> awaitDialog(screen: AppCompatActivity): T {
        idleUntil { dialog<T>(screen) != null }
        // If the dialog never shows, the error lists the fragments that are present.
        return dialog<T>(screen) ?: error("no ${T::class.java.simpleName} in ${screen.supportFragmentManager.fragments}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <B> DialogFragment.views(): B =
        javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as B

    private fun dialogTexts(d: DialogFragment) = texts(d.dialog!!.window!!.decorView)

    private fun rowTexts(screen: MyCarsActivity) = rows(screen.binding<LottieRefreshBinding>().list)

    @Test
    fun carsListShowsEachCarWithItsStatusAndPullToRefreshFetchesThemAgain() {
        val screen = myCars()
        val rows = rowTexts(screen)
        // The texts cover the three car names, the request states, a car that is not parked, and
        // the location shown on a row.
        assertTrue(rows.toString(), rows.containsAll(listOf("Black BMW X5", "Silver E-Class", "White Model 3", "Request car", "Requested", "Not parked", "Harbor Tower", "T-101-0001")))

        // Any work the screen's start set off has finished, so only the refresh fetches.
        idle(1)
        // Waits, with 30 as the limit, until no work is enqueued, running or blocked, so the
        // refresh below is the only fetch.
        val unfinished = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build()
        idleUntil(30) { WorkManager.getInstance(app).getWorkInfos(unfinished).get().isEmpty() }
        // The server moves car progress on after 1 second, so the requested car's status changes
        // before the refresh reads it.
        server!!.setCarProgressSeconds(1)
        val swipe = screen.binding<LottieRefreshBinding>().swipeRefresh
        // The listener is SwipeRefreshLayout's private mListener. Calling onRefresh directly runs
        // the same path a pull would, without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The valet has moved the requested car on since the list was first fetched.
        idleUntil(30) { !rowTexts(screen).contains("Requested") }
        // Either later status passes, because how far the car has moved depends on timing.
        assertTrue(rowTexts(screen).toString(), rowTexts(screen).any { it == "On the way" || it == "Ready" })
        // The refresh indicator must be off once the fetch is done.
        assertTrue(!swipe.isRefreshing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun requestNowWithAPickUpAreaRequestsTheCarAndCancellingTheDialogRequestsNothing() {
        val screen = myCars()
        row(screen, "Black BMW X5").dateText.tap()
        var choice = awaitDialog<CarRequestDialogFragment>(screen)
        assertTrue(dialogTexts(choice).toString(), dialogTexts(choice).containsAll(listOf("As soon as possible", "At a later time")))
        // Cancelling the choice dialog must close it and leave the car offering "Request car".
        choice.views<RadioChoiceBinding>().cancelButton.tap()
        idle(1)
        assertEquals(null, dialog<CarRequestDialogFragment>(screen))
        assertTrue(rowTexts(screen).contains("Request car"))

        row(screen, "Black BMW X5").dateText.tap()
        choice = awaitDialog(screen)
        screenshot(choice.dialog!!.window!!.decorView, "car_request_choice")
        // Choosing the first option and confirming leads on to the area dialog.
        choice.views<RadioChoiceBinding>().firstOption.tap()
        choice.views<RadioChoiceBinding>().confirmButton.tap()
        val area = awaitDialog<AreaDialogFragment>(screen)
        val areaViews = area.views<AreaDialogBinding>()
        assertEquals(2, areaViews.areaSpinner.adapter.count) // the loading dock is inactive
        // Position 1 picks the second of the two active areas.
        areaViews.areaSpinner.setSelection(1)
        screenshot(area.dialog!!.window!!.decorView, "area_dialog")
        areaViews.confirmButton.tap()
        val done = awaitDialog<InfoDialogFragment>(screen)
        assertTrue(dialogTexts(done).toString(), dialogTexts(done).contains("Car requested"))
        // The E-Class already reads Requested, so two rows read it once the BMW is requested too.
        idleUntil { rowTexts(screen).count { it == "Requested" } == 2 }
        assertEquals(rowTexts(screen).toString(), 2, rowTexts(screen).count { it == "Requested" })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun requestLaterTomorrowSetsAnAutomaticRequestShownOnTheCarAndCancelledFromItsDetails() {
        val screen = myCars()
        row(screen, "Black BMW X5").dateText.tap()
        val choice = awaitDialog<CarRequestDialogFragment>(screen)
        choice.views<RadioChoiceBinding>().secondOption.tap()
        choice.views<RadioChoiceBinding>().confirmButton.tap()
        val picker = awaitDialog<CustomTimePickerDialogFragment>(screen)
        val time = picker.views<TimePickerRadioBinding>()
        assertTrue(dialogTexts(picker).toString(), dialogTexts(picker).containsAll(listOf("Later today", "Tomorrow")))
        screenshot(picker.dialog!!.window!!.decorView, "time_picker")
        // The time is set one hour before now with Tomorrow chosen: at 14:20 the picker gets 13:20
        // the next day.
        val at = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }
        time.secondOption.tap()
        time.timePicker.hour = at.get(Calendar.HOUR_OF_DAY)
        time.timePicker.minute = at.get(Calendar.MINUTE)
        time.confirmButton.tap()
        val area = awaitDialog<AreaDialogFragment>(screen)
        // The area dialog repeats the chosen time in a text starting "At ".
        assertTrue(dialogTexts(area).toString(), dialogTexts(area).any { it.startsWith("At ") })
        area.views<AreaDialogBinding>().confirmButton.tap()
        awaitDialog<InfoDialogFragment>(screen)

        // The fourth image opens the car's details, whose recorded intent is started here.
        row(screen, "Black BMW X5").fourthImage.tap()
        val details = start<CarDetailsActivity>(nextStarted()!!)
        val views = details.binding<CollapsingToolbarBinding>()
        // A scheduled request shows as a "Requested at" field, with the footer text as the way to
        // cancel it.
        idleUntil { rows(views.headerBinding.recyclerView).contains("Requested at") }
        assertTrue(rows(views.headerBinding.recyclerView).toString(), rows(views.headerBinding.recyclerView).contains("Requested at"))
        assertEquals(View.VISIBLE, views.headerBinding.footerText.visibility)
        screenshot(views.scrollView.getChildAt(0), "car_details")

        // Cancelling goes through a confirm dialog and then an info dialog. Once that is
        // confirmed, the field and the footer disappear.
        views.headerBinding.footerText.tap()
        awaitDialog<NormalDialogFragment>(details).views<app.ui.binding.DetailBinding>().confirmButton.tap()
        val cancelled = awaitDialog<InfoDialogFragment>(details)
        assertTrue(dialogTexts(cancelled).toString(), dialogTexts(cancelled).contains("Your car request has been cancelled."))
        cancelled.views<ImageTextBinding>().confirmButton.tap()
        idleUntil { views.headerBinding.footerText.visibility != View.VISIBLE }
        assertTrue(!rows(views.headerBinding.recyclerView).contains("Requested at"))
        assertEquals(View.GONE, views.headerBinding.footerText.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rowActionsOpenTheCarsChatTipAndDetails() {
        // The tip is offered for a car parked where tips are taken: the E-Class, once its request is cancelled.
        val screen = myCars { runBlocking { GlobalContext.get().get<CarsRepository>().removeCarRequest(91002) } }
        screenshot(screen.window.decorView, "my_cars")
        row(screen, "Black BMW X5").secondImage.tap()
        val chat = nextStarted()!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat gets the car id 91001, while the details below get the vip car id 7001, so each
        // row carries both ids.
        assertEquals(91001L, chat.getLongExtra(ChatActivity.CAR_ID, -1))

        row(screen, "Black BMW X5").fourthImage.tap()
        val details = nextStarted()!!
        assertEquals(CarDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(7001L, details.getLongExtra("VipCarId\$CarDetailsActivity", -1))

        val tip = row(screen, "Silver E-Class").thirdImage
        assertEquals(View.VISIBLE, tip.visibility)
        tip.tap()
        val tipScreen = nextStarted()!!
        assertEquals(ChooseTipActivity::class.java.name, tipScreen.component!!.className)
        // The tip screen gets the car's location 102 and its car id 91002 under its own extra
        // keys.
        assertEquals(102L, tipScreen.getLongExtra("LocationId\$ChooseTipActivity", -1))
        assertEquals(91002L, tipScreen.getLongExtra("CarId\$ChooseTipActivity", -1))
    }

    @Test
    fun blockedAccountsCarRequestShowsTheRefusal() {
        // This number's account has a single car, and its request is refused with the blacklisted
        // message before any choice dialog opens.
        val screen = myCars("2015550104", rows = 1)
        row(screen, "Grey A4").dateText.tap()
        val error = awaitDialog<InfoDialogFragment>(screen)
        assertTrue(dialogTexts(error).toString(), dialogTexts(error).contains(app.getString(R.string.error_car_request_blacklisted)))
        assertEquals(null, dialog<CarRequestDialogFragment>(screen))
    }

    private fun details(vipCarId: Long): CarDetailsActivity {
        signIn("2015550101")
        val screen = start<CarDetailsActivity>(Intent(app, CarDetailsActivity::class.java).putExtra("VipCarId\$CarDetailsActivity", vipCarId))
        val views = screen.binding<CollapsingToolbarBinding>()
        // Ready once drivers are listed and the header has more than one field row.
        idleUntil { (views.filterBinding.recyclerView.adapter?.itemCount ?: 0) > 0 && (views.headerBinding.recyclerView.adapter?.itemCount ?: 0) > 1 }
        return screen
    }

    @Test
    fun carDetailsShowTheHeaderFieldRowsAndDrivers() {
        val screen = details(7001)
        val views = screen.binding<CollapsingToolbarBinding>()
        assertEquals("880001", views.searchBinding.titleText.text.toString())
        assertEquals("T-101-0001", views.searchBinding.footerText.text.toString())
        val fields = rows(views.headerBinding.recyclerView)
        assertTrue(fields.toString(), fields.containsAll(listOf("VIP-1001", "Make", "BMW", "Color", "Black", "Location", "Harbor Tower", "Status", "Parked")))
        // With no scheduled request, the cancel footer stays hidden.
        assertEquals(View.GONE, views.headerBinding.footerText.visibility)
        val drivers = rows(views.filterBinding.recyclerView)
        assertTrue(drivers.toString(), drivers.containsAll(listOf("Alex Morgan", "Jamie Morgan")))
    }

    @Test
    fun addDriverFromTheCarSavesTheDriverAndItShowsOnTheCar() {
        val screen = details(7001)
        shadowOf(screen).clickMenuItem(R.id.add_driver)
        val addIntent = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddDriverActivity::class.java.name, addIntent.intent.component!!.className)
        val add = start<AddDriverActivity>(addIntent.intent)
        val form = add.binding<FormScrollBinding>()
        form.input2.setText("Chris")
        form.input3.setText("Doe")
        // A five-digit phone number is refused with the phone error shown on the form, and then
        // the full number is entered.
        form.input4.setText("20155")
        shadowOf(add).clickMenuItem(R.id.action_save)
        assertTrue(texts(add.window.decorView).contains("Please enter a valid phone number."))
        form.input4.setText("2015550123")
        shadowOf(add).clickMenuItem(R.id.action_save)
        val added = awaitDialog<InfoDialogFragment>(add)
        added.views<ImageTextBinding>().confirmButton.tap()
        idleUntil { add.isFinishing }
        assertTrue(add.isFinishing)
        val result = shadowOf(add)
        // Hands the add screen's result to the details screen, which must then list the new
        // driver.
        shadowOf(screen).receiveResult(addIntent.intent, result.resultCode, result.resultIntent)
        idle(1)
        val drivers = screen.binding<CollapsingToolbarBinding>().filterBinding.recyclerView
        assertTrue(rows(drivers).toString(), rows(drivers).contains("Chris Doe"))

        // A fresh details screen reads the driver back from the backend.
        val again = start<CarDetailsActivity>(Intent(app, CarDetailsActivity::class.java).putExtra("VipCarId\$CarDetailsActivity", 7001L))
        val list = again.binding<CollapsingToolbarBinding>().filterBinding
        idleUntil { rows(list.recyclerView).contains("Chris Doe") }
        // The fresh screen must list "Chris Doe" exactly once, so the driver was saved a single
        // time.
        assertEquals(rows(list.recyclerView).toString(), 1, rows(list.recyclerView).count { it == "Chris Doe" })
    }

    /** Isle of Man is not in the country list: the default country is shown, and its numbers are taken. */
    @Config(qualifiers = "+en-rIM")
    @Test
    fun addDriverInAnUnlistedLocaleCountryTakesNumbersOfTheCountryShown() {
        signIn("2015550101")
        // Started directly with VIP_CAR_ID 7001, without going through the details screen.
        val add = start<AddDriverActivity>(Intent(app, AddDriverActivity::class.java).putExtra(AddDriverActivity.VIP_CAR_ID, 7001L))
        add.binding<FormScrollBinding>().run {
            input2.setText("Chris")
            input3.setText("Doe")
            input4.setText("2015550123")
        }
        shadowOf(add).clickMenuItem(R.id.action_save)
        // Reaching the info dialog means the form accepted the number and saved the driver.
        awaitDialog<InfoDialogFragment>(add)
    }

    @Test
    fun removeCarFromTheMenuDeletesItAndClosesTheScreen() {
        // Car 7003 is removed, and afterwards only cars 7001 and 7002 remain.
        val screen = details(7003)
        shadowOf(screen).clickMenuItem(R.id.remove)
        awaitDialog<NormalDialogFragment>(screen).views<app.ui.binding.DetailBinding>().confirmButton.tap()
        val removed = awaitDialog<InfoDialogFragment>(screen)
        assertTrue(dialogTexts(removed).toString(), dialogTexts(removed).contains("The car has been removed."))
        removed.views<ImageTextBinding>().confirmButton.tap()
        idleUntil { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The cars are read again through the repository, after the screen has closed.
        val cars = runBlocking { GlobalContext.get().get<CarsRepository>().fetchCars(true) }
        assertEquals(listOf(7001L, 7002L), cars.map { it.vipCarId })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun chatShowsTheCarsMessagesAndSendsANewOne() {
        signIn("2015550101")
        val screen = start<ChatActivity>(Intent(app, ChatActivity::class.java).putExtra(ChatActivity.CAR_ID, 91001L))
        val views = screen.binding<LoadingScreenBinding>()
        // Waits until the car's messages have loaded into the list.
        idleUntil { (views.recyclerView.adapter?.itemCount ?: 0) > 0 }
        assertTrue(rows(views.recyclerView).toString(), rows(views.recyclerView).contains("Your car is parked on level 2."))
        // The send control stays disabled while the message field is empty.
        assertTrue(!views.emptyStateBinding.iconImage.isEnabled)
        // The message field and send control stand below the messages.
        assertTrue((views.emptyStateBinding.editText.parent as View).top >= views.recyclerView.bottom)

        views.emptyStateBinding.editText.setText("Please bring it at five")
        // Typing text enables the send control.
        assertTrue(views.emptyStateBinding.iconImage.isEnabled)
        views.emptyStateBinding.iconImage.tap()
        idleUntil { rows(views.recyclerView).contains("Please bring it at five") }
        assertTrue(rows(views.recyclerView).toString(), rows(views.recyclerView).contains("Please bring it at five"))
        // After sending, the field is cleared and the message appears in the list.
        assertEquals("", views.emptyStateBinding.editText.text.toString())
        screenshot(screen.window.decorView, "chat")
    }
}
