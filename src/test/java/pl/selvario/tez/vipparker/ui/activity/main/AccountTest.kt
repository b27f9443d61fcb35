/*
 * Exercises the account screen against the server behind RestApi. openAccount signs in, builds
 * AccountActivity through an ActivityController kept in a field so a test can recreate it, and
 * waits for two cards and the "Harbor Tower" location. Dialog helpers find a showing
 * DialogFragment by its text and tap its buttons by label. backend reads the server state through
 * the app's own RestApi from Koin, so each test checks both the screen and what was saved. Screens
 * launched for a result are started by hand, and their result is fed back with returnResult.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.prefs.AppPrefs
import app.ui.binding.CardItemBinding
import app.ui.binding.CollapsingSwipeScrollBinding
import app.ui.binding.CreditCardFormBinding
import app.ui.binding.ItemDetailBinding
import app.ui.binding.SwitchRowBinding
import data.repository.AccountRepository
import data.repository.CarsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import parking.api.RestApi
import parking.api.unwrap
import pl.selvario.tez.vipparker.R
import pl.selvario.tez.vipparker.ui.activity.login.PhoneNumberActivity
import pl.selvario.tez.vipparker.ui.activity.search.SearchActivity
import testsupport.AppTest.Companion.shown
import testsupport.AppTest
import testsupport.binding
import testsupport.findText
import testsupport.texts
import testsupport.tap
import testsupport.clickable
import testsupport.screenshot
import ui.viewholders.AccountLocationBadgeViewHolder
import ui.viewholders.AccountLocationViewHolder
import ui.viewholders.CarViewHolder
import java.io.File

class AccountTest : AppTest() {

    /** Opens the account screen as the main menu does and waits for its locations and cards. */
    private fun openAccount(signedIn: Boolean = false): AccountActivity {
        // signedIn = true lets a test open the screen a second time without signing in again.
        if (!signedIn) signIn()
        // setup takes the activity through create, start and resume. The controller is kept so
        // removedLocationLeavesTheAccount can recreate the same screen.
        controller = Robolectric.buildActivity(AccountActivity::class.java, Intent(app, AccountActivity::class.java)).setup()
        val screen = controller.get().also { shown(it.window.decorView) }
        // Ready only when both lists have data, because tests touch card rows and location rows
        // right after this returns.
        idleUntil { screen.cards().adapter?.itemCount == 2 && "Harbor Tower" in texts(screen.window.decorView) }
        return screen
    }

    private lateinit var controller: ActivityController<AccountActivity>

    /**
     * Cards sit in the footer's recycler, while account locations sit in the recycler of the
     * included card.
     */
    private fun AccountActivity.cards(): RecyclerView = binding<CollapsingSwipeScrollBinding>().includedFooter.itemsRecycler
    private fun AccountActivity.locationRows(): RecyclerView = binding<CollapsingSwipeScrollBinding>().includedCard.itemsRecycler

    /** The shown dialog of the screen whose texts include [text]. */
    private fun dialogWith(screen: FragmentActivity, text: String): DialogFragment {
        var found: DialogFragment? = null
        // A dialog counts only once it is showing and its window's texts contain the text. Dialog
        // fragments are not shown the moment they are added, so the helper polls.
        idleUntil {
            found = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .firstOrNull { it.dialog?.isShowing == true && text in texts(it.dialog!!.window!!.decorView) }
            found != null
        }
        // If nothing matched, the error names the text and the screen's class.
        return found ?: error("no dialog with \"$text\" on ${screen.javaClass.simpleName}")
    }

    private fun DialogFragment.texts() = texts(dialog!!.window!!.decorView)
    /** Taps the dialog's button that reads [label] (its title may read the same). */
    private fun DialogFragment.tap(label: String) = dialog!!.window!!.decorView.allViews
        .first { it is TextView && it.text.toString() == label && it.hasOnClickListeners() }.tap()

    /** Reads the stand-in's current state through the app's own API. */
    private fun <T> backend(call: suspend RestApi.() -> parking.api.ApiResponse<T>): T =
        runBlocking { koin.get<RestApi>().call().unwrap() }

    /** Starts the activity the screen just launched for a result, and hands it a given result. */
    private fun startedForResult(screen: Activity): Intent =
        shadowOf(screen).peekNextStartedActivityForResult()?.intent ?: error("nothing started for a result")

    private fun returnResult(screen: Activity, request: Intent, finished: Activity) {
        val shadow = shadowOf(finished)
        // The finished activity must have called finish, so its result code and data are final.
        assertTrue(finished.isFinishing)
        // Delivers that result to the screen the way onActivityResult would receive it.
        shadowOf(screen).receiveResult(request, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun emailIsSavedToTheAccount() {
        val screen = openAccount()
        val header = screen.binding<CollapsingSwipeScrollBinding>().includedHeader
        assertEquals("alex.morgan@example.com", header.inputField.text.toString())
        header.inputField.setText("driver@example.org")
        header.actionText.tap()
        dialogWith(screen, "Your e-mail address has been updated.")
        // The server's account, not only the field, must hold the new address.
        assertEquals("driver@example.org", backend { getAccountInformation() }.email)
        // The account held by the app has it too: the screen opened again shows it.
        val again = openAccount(signedIn = true).binding<CollapsingSwipeScrollBinding>().includedHeader
        assertEquals("driver@example.org", again.inputField.text.toString())
    }

    @Test
    fun locationFromTheSearchIsAddedToTheAccount() {
        val screen = openAccount()
        screen.binding<CollapsingSwipeScrollBinding>().includedCard.secondImage.tap()
        val request = startedForResult(screen)
        assertEquals(SearchActivity::class.java.name, request.component!!.className)
        val search = start<SearchActivity>(request)
        idleUntil { findText(search.window.decorView, "Centrum Biurowe Wisła") != null }
        // Locations already on the account are not offered.
        assertFalse("Harbor Tower" in texts(search.window.decorView))
        clickable(findText(search.window.decorView, "Centrum Biurowe Wisła")!!).tap()
        // The search has finished, and its chosen location is handed back to the account screen.
        returnResult(screen, request, search)
        idleUntil { "Centrum Biurowe Wisła" in texts(screen.window.decorView) }
        assertEquals(3, screen.locationRows().adapter?.itemCount)
        assertTrue("Centrum Biurowe Wisła" in texts(screen.window.decorView))
        // The added location follows the existing two, giving ids 101, 102 and 103 in that order.
        assertEquals(listOf(101L, 102L, 103L), backend { getAccountInformation() }.accountLocations!!.map { it.locationId })
    }

    @Test
    fun notificationsSwitchIsSavedForTheLocation() {
        val screen = openAccount()
        // The second row belongs to location 102, which the backend checks below read.
        val row = screen.locationRows().getChildAt(1)!!
        val toggle = row.findViewById<android.widget.CompoundButton>(R.id.toggle)!!
        assertFalse(toggle.isChecked)
        toggle.tap()
        // The tap returns before the save reaches the server, so the test waits for the server's
        // alert flag to turn on.
        idleUntil { backend { getAccountInformation() }.accountLocations!!.first { it.locationId == 102L }.isLocationAlertEnabled }
        assertTrue(backend { getAccountInformation() }.accountLocations!!.first { it.locationId == 102L }.isLocationAlertEnabled)
        assertTrue(toggle.isChecked)
    }

    @Test
    fun removedLocationLeavesTheAccount() {
        val screen = openAccount()
        // The first row's icon opens the removal dialog for Harbor Tower, location 101.
        screen.locationRows().getChildAt(0)!!.findViewById<View>(R.id.icon)!!.tap()
        val dialog = dialogWith(screen, "Remove location")
        assertTrue(dialog.texts().toString(), dialog.texts().containsAll(listOf("Remove", "Cancel")))
        dialog.tap("Remove")
        // The adapter count drops first, and the row's view leaves only after the next layout.
        idleUntil { screen.locationRows().adapter?.itemCount == 1 }
        // The removed row leaves the screen once the list has laid out again.
        idleUntil { "Harbor Tower" !in texts(screen.window.decorView) }
        assertFalse("Harbor Tower" in texts(screen.window.decorView))
        // Only location 102 stays on the server.
        assertEquals(listOf(102L), backend { getAccountInformation() }.accountLocations!!.map { it.locationId })
        // Recreated (e.g. turned), the screen gets the removal again for a location it no longer lists.
        val turned = controller.recreate().get()
        idle(1)
        // The recreated screen must still list exactly one location, so replaying the removal
        // drops no other row.
        assertEquals(1, turned.locationRows().adapter?.itemCount)
    }

    /** Rows shown again for an item without a logo keep the placeholder, not the earlier item's logo. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun rowsRecycledForAnItemWithoutALogoKeepThePlaceholder() {
        signIn()
        // Writes an 8×8 PNG to the cache and uses its file URI as a logo, so a real image load can
        // start.
        val logo = Uri.fromFile(File(app.cacheDir, "logo.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }).toString()
        val plain = koin.get<AccountRepository>().getTipAccountLocations().first()
        // copy changes only the logo, so both binds show the same location, first with a logo and
        // then without one.
        val withLogo = plain.copy(location = plain.location!!.copy(logo = logo))
        // Picks a cached car with a positive location id, counting a null id as -1.
        val car = koin.get<CarsRepository>().getCachedCars().first { (it.locationId ?: -1L) > 0L }
        val inflater = LayoutInflater.from(app)
        // Each holder is bound with a logo and then without one, as a recycled row would be, and
        // its image view is kept for the check.
        val images = listOf(
            AccountLocationViewHolder(SwitchRowBinding.inflate(inflater, null, false)).run { bind(withLogo); bind(plain); binding.thumbnail },
            AccountLocationBadgeViewHolder(ItemDetailBinding.inflate(inflater, null, false)).run { bind(withLogo); bind(plain); binding.badge },
            CarViewHolder(CardItemBinding.inflate(inflater, null, false)).run { bind(car.copy(locationLogo = logo)); bind(car.copy(locationLogo = null)); binding.badgeImage }
        )
        // Gives any load started by the first bind time to finish, so it would have replaced the
        // placeholder if it were not cancelled.
        idle(2)
        // The placeholder is a plain bitmap drawable; a finished load would be Picasso's own drawable.
        images.forEach { assertEquals(BitmapDrawable::class.java, it.drawable.javaClass) }
    }

    @Test
    fun removedCardLeavesTheAccount() {
        val screen = openAccount()
        // Of the two cards, exactly one shows its remove icon, and single fails if none or both
        // do.
        val removable = (0 until 2).map { screen.cards().getChildAt(it)!!.findViewById<View>(R.id.right_icon)!! }.single { it.visibility == View.VISIBLE }
        removable.tap()
        val dialog = dialogWith(screen, "Remove card")
        assertTrue(dialog.texts().toString(), dialog.texts().containsAll(listOf("Remove", "Cancel")))
        dialog.tap("Remove")
        // The success dialog's OK is tapped before the list is expected to drop to one card.
        dialogWith(screen, "The credit card has been removed.").tap("OK")
        idleUntil { screen.cards().adapter?.itemCount == 1 }
        // The server keeps one of the two cards.
        assertEquals(1, backend { getCreditCards() }.size)
    }

    /** Opens the add-card form from the account screen. */
    private fun openCardForm(screen: AccountActivity): Pair<Intent, AddCreditCardActivity> {
        // The add control is the footer's cover image, and it must be visible to take the tap.
        assertEquals(View.VISIBLE, screen.binding<CollapsingSwipeScrollBinding>().includedFooter.coverImage.visibility)
        screen.binding<CollapsingSwipeScrollBinding>().includedFooter.coverImage.tap()
        val request = startedForResult(screen)
        assertEquals(AddCreditCardActivity::class.java.name, request.component!!.className)
        return request to start(request)
    }

    private fun AddCreditCardActivity.fill(number: String) {
        val form = binding<CreditCardFormBinding>()
        form.input.setText(number)
        // 12 and 3 are spinner positions, not month or year values.
        form.monthSpinner.select(12)
        form.yearSpinner.select(3)
        // Lets the spinner selections settle before save is clicked.
        idle(1)
        // clickMenuItem runs the activity's options-menu handler for the save item, as a toolbar
        // tap would.
        shadowOf(this).clickMenuItem(R.id.action_save)
    }

    private fun Spinner.select(position: Int) {
        setSelection(position)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun addedCardAppearsOnTheAccount() {
        val screen = openAccount()
        val (request, form) = openCardForm(screen)
        // A 16-digit number the form accepts; its last four digits, 1881, are what the account
        // screen shows later.
        form.fill("4012888888881881")
        screenshot(form.window.decorView, "add_card")
        // The form finishes only after its success dialog is confirmed, and returnResult then
        // checks that it is finishing.
        dialogWith(form, "Your credit card has been added.").tap("OK")
        returnResult(screen, request, form)
        // The two existing cards plus the new one make three, both in the list and on the server.
        idleUntil { screen.cards().adapter?.itemCount == 3 }
        assertEquals(3, backend { getCreditCards() }.size)
        // The row masks the number once: the backend sends only its last four digits.
        idleUntil { "•••• 1881" in texts(screen.window.decorView) }
        assertTrue(texts(screen.window.decorView).toString(), "•••• 1881" in texts(screen.window.decorView))
    }

    @Test
    fun cardNumberTooShortIsRefusedByTheForm() {
        val screen = openAccount()
        val (_, form) = openCardForm(screen)
        // Twelve digits with spaces are refused. The form shows label2, stays open and sends
        // nothing, so the server still has two cards.
        form.fill("4111 1111 1111")
        idle(1)
        assertEquals(View.VISIBLE, form.binding<CreditCardFormBinding>().label2.visibility)
        assertFalse(form.isFinishing)
        assertEquals(2, backend { getCreditCards() }.size)
    }

    @Test
    fun logOutEndsTheSessionAndReturnsToThePhoneNumberScreen() {
        val screen = openAccount()
        shadowOf(screen).clickMenuItem(R.id.action_logout)
        val dialog = dialogWith(screen, "Do you want to log out of your account?")
        assertTrue(dialog.texts().toString(), dialog.texts().containsAll(listOf("Log out", "Cancel")))
        dialog.tap("Log out")
        // LogOutWorker's DELETE VipDevice went through.
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("SynchronizeLogoutWork").get().single().state }
        idleUntil { work() == WorkInfo.State.SUCCEEDED }
        assertEquals(WorkInfo.State.SUCCEEDED, work())
        // After logout, vipId is back at -1 and the phone-number screen is the next activity
        // started.
        assertEquals(-1L, AppPrefs.vipId)
        assertEquals(PhoneNumberActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
