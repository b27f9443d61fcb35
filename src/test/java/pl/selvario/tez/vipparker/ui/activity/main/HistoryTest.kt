/*
 * Drives the history screens end to end, each test starting from the account signed in through the
 * phone and code screens. From there it opens History from the main menu and then checks the
 * list's rows or opens one row's detail screen to send a receipt. Every screen is started by hand
 * from the intent the previous one recorded, fetched by started(). Rows are chosen by binding a
 * fresh holder for each adapter position rather than by what is on screen. Dialog texts are read
 * from the last DialogFragment that holds a live dialog.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding.KeypadBinding
import app.ui.binding.NumericKeypadBinding
import app.ui.binding.RefreshListBinding
import app.ui.binding.ToolbarFooterBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.selvario.tez.vipparker.ui.activity.login.ConfirmCodeActivity
import pl.selvario.tez.vipparker.ui.activity.login.PhoneNumberActivity
import standin.server.StandInServer
import testsupport.AppTest
import testsupport.binding
import testsupport.findText
import testsupport.texts
import testsupport.typeOnKeypad
import ui.viewholders.ChargeViewHolder
import ui.viewholders.ParkingHistoryViewHolder
import ui.viewholders.ValidationHistoryViewHolder
import testsupport.screenshot
import testsupport.tap
import testsupport.clickable

class HistoryTest : AppTest() {

    /** Signs the seeded account in through the sign-in screens and opens History from the main menu. */
    private fun openHistory(): HistoryActivity {
        val phone = start<PhoneNumberActivity>(Intent(app, PhoneNumberActivity::class.java))
        // Types the number key by key, then taps labelText, which must start the code screen
        // because started() below waits for it.
        phone.binding<KeypadBinding>().apply { keyboard.typeOnKeypad("2015550101"); labelText.tap() }
        val confirm = start<ConfirmCodeActivity>(started())
        confirm.binding<NumericKeypadBinding>().apply {
            // The server's last code for this country code and number only exists once the phone
            // screen has asked for it, so this step has to follow that one.
            numericKeyboard.typeOnKeypad(StandInServer.lastCode("+1", "2015550101"))
            helperView.tap()
        }
        val menu = start<MainMenuActivity>(started())
        // the menu's location buttons come once sign-in's sync has stored the account's locations
        idleUntil(30) { findText(menu.window.decorView, "Leave a tip") != null }
        clickable(findText(menu.window.decorView, "History")!!).tap()
        val history = start<HistoryActivity>(started())
        // holders() and openRow() read the adapter, so the test waits until it has rows.
        idleUntil { history.binding<RefreshListBinding>().rvHistory.adapter!!.itemCount > 0 }
        return history
    }

    private fun started(): Intent {
        // Waits up to 30 seconds without consuming the intent; nextStarted() then takes it, and
        // the !! fails the test if nothing was started.
        idleUntil(30) { shadowOf(app).peekNextStartedActivity() != null }
        return nextStarted()!!
    }

    /** A holder for each row, bound as the list binds it when scrolled to. */
    @Suppress("UNCHECKED_CAST")
    private fun holders(history: HistoryActivity): List<RecyclerView.ViewHolder> {
        val list = history.binding<RefreshListBinding>().rvHistory
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets a new holder of its own view type, bound directly, so rows that are
        // off screen are covered too; these holders are never attached to the list.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) } }
    }

    /** Scrolls the list to the first row whose holder matches, taps it and starts the detail screen it opens. */
    private fun <T : AppCompatActivity> openRow(history: HistoryActivity, match: (RecyclerView.ViewHolder) -> Boolean): T {
        val list = history.binding<RefreshListBinding>().rvHistory
        // The match runs on the detached holders, so a row can be picked by its bound content even
        // if it is not laid out.
        val position = holders(history).indexOfFirst(match)
        // The row must be scrolled into view and laid out before findViewHolderForAdapterPosition
        // returns its attached holder, which is the one whose item view tap() can check.
        list.scrollToPosition(position)
        idle(1)
        list.findViewHolderForAdapterPosition(position)!!.itemView.tap()
        return start(started())
    }

    private fun emailField(screen: AppCompatActivity): EditText = find(screen.window.decorView)!!

    /**
     * Depth-first and in child order, so emailField takes the first EditText on the screen as the
     * receipt field.
     */
    private fun find(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** Texts of the dialog the screen shows, once it shows one. */
    private fun dialogTexts(screen: AppCompatActivity): List<String> {
        // Waits for a DialogFragment whose dialog exists; if none shows within 10 seconds, last()
        // below throws.
        idleUntil { screen.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog != null } }
        // The last such fragment is taken, so a dialog shown after an earlier one is the one that
        // gets read.
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.dialog != null }
        return texts(dialog.dialog!!.window!!.decorView)
    }

    /** Types [email] (when given) into the receipt field and taps send. */
    private fun sendReceipt(screen: AppCompatActivity, email: String? = null) {
        // With no email, the field keeps whatever the screen filled in.
        email?.let { emailField(screen).setText(it) }
        clickable(findText(screen.window.decorView, "Send receipt")!!).tap()
    }

    @Test
    fun historyListsParkingsTipsAndValidationsAndPullToRefreshShowsTheEmptyStateOnFailure() {
        val history = openHistory()
        val b = history.binding<RefreshListBinding>()
        val kinds = holders(history).map { it.javaClass }
        assertTrue(kinds.toString(), kinds.containsAll(listOf(ParkingHistoryViewHolder::class.java, ChargeViewHolder::class.java, ValidationHistoryViewHolder::class.java)))
        assertEquals(View.GONE, b.noItems.visibility)
        // "3h 05m" is a parking row's label; parkingDetailsSendReceiptToTheAccountEmail uses the
        // same text to pick that row.
        assertTrue(texts(b.rvHistory).toString(), texts(b.rvHistory).contains("3h 05m"))

        // a pull with the backend gone: the error is shown and the list gives way to the placeholder
        server!!.stop()
        pull(b.refresh)
        assertTrue(dialogTexts(history).contains("Error"))
        // The error dialog can appear before the spinner stops, so the empty state is only checked
        // once refreshing has ended.
        idleUntil { !b.refresh.isRefreshing }
        assertEquals(View.VISIBLE, b.noItems.visibility)
        assertEquals(View.GONE, b.rvHistory.visibility)
    }

    /** What a pull-down gesture does once released: the layout's refresh listener runs. */
    private fun pull(layout: SwipeRefreshLayout) {
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls it directly,
        // skipping both the drag and the spinner's own start.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun parkingDetailsSendReceiptToTheAccountEmail() {
        val details = openRow<ParkingHistoryDetailsActivity>(openHistory()) {
            // The list mixes several kinds of row, so the parking row is picked by its duration
            // label.
            it is ParkingHistoryViewHolder && it.binding.label1.text == "3h 05m"
        }
        assertTrue(texts(details.window.decorView).containsAll(listOf("Harbor Tower", "Visa **** 1111", "\$18.00", "\$3.00")))
        // With nothing typed, the field already holds the account's e-mail, and send uses what the
        // field holds.
        assertEquals("alex.morgan@example.com", emailField(details).text.toString())
        sendReceipt(details)
        assertTrue(dialogTexts(details).contains("Receipt sent"))
    }

    @Test
    fun tipDetailsSendReceiptToATypedEmail() {
        val details = openRow<TipHistoryDetailsActivity>(openHistory()) { it is ChargeViewHolder }
        assertTrue(texts(details.window.decorView).containsAll(listOf("Grand Plaza Hotel", "Hotel porch", "MasterCard **** 4444", "\$5.25")))
        sendReceipt(details, "receipts@example.com")
        assertTrue(dialogTexts(details).contains("Receipt sent"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun validationDetailsSendReceipt() {
        val details = openRow<ValidationHistoryDetailsActivity>(openHistory()) { it is ValidationHistoryViewHolder }
        assertTrue(texts(details.window.decorView).containsAll(listOf("R100010", "\$ 10.65", "1 Harbor Way, Springfield")))
        // Only the binding's content view is captured; NATIVE graphics mode is what makes the
        // drawing real.
        screenshot(details.binding<ToolbarFooterBinding>().content, "validation_details")
        sendReceipt(details)
        assertTrue(dialogTexts(details).contains("Receipt sent"))
    }

    @Test
    fun invalidEmailIsRefusedByTheField() {
        val details = openRow<TipHistoryDetailsActivity>(openHistory()) { it is ChargeViewHolder }
        // An address with no domain: the field shows its error text, a dialog repeats it, and no
        // receipt confirmation follows.
        sendReceipt(details, "alex.morgan@")
        assertTrue(findText(details.window.decorView, "Please enter a valid e-mail address.") != null)
        val dialog = dialogTexts(details)
        assertTrue(dialog.toString(), dialog.contains("Please enter a valid e-mail address."))
        assertTrue(!dialog.contains("Receipt sent"))
    }
}
