/*
 * Tests coupon validations for location 101 of the seeded account: buying coupons and paying for
 * them, following the payment terms link, looking up a visitor's ticket three ways, and spending
 * coupons on tickets. Each screen is reached by a tap and then started from startedNext()'s
 * intent, so the tests walk the same chain the app does. The coupons property reads the location's
 * coupon balance from AccountRepository on every access, so it shows what the app stored after
 * each payment or validation.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.widget.TextView
import app.ui.binding.CollapsingScreenBinding
import app.ui.binding.IncludedAppBarBinding
import app.ui.binding.ListAppBarBinding
import app.ui.binding.ToolbarBarBinding
import app.ui.binding.ViewPagerIndicatorBinding
import data.repository.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import testsupport.SignedInTest
import testsupport.binding
import testsupport.screenshot
import testsupport.AppTest.Companion.shown
import testsupport.texts
import testsupport.tap

/** Validations (issue 7) on the seeded account +1 2015550101: location 101, 3 coupons, 6 left to buy. */
class ValidationTest : SignedInTest() {

    /**
     * Read fresh on each access; the !! fails the test if location 101 is not stored.
     */
    private val coupons get() = get<AccountRepository>(AccountRepository::class.java).getAccountLocation(101)!!.currentCouponBalance

    @Before
    fun signedIn() = signIn()

    private fun validations() = start<ValidationActivity>(Intent(app, ValidationActivity::class.java))

    /** Searches by phone (1), ticket number (2) or TEZ card (3), as the radio buttons choose. */
    private fun search(screen: ValidationActivity, type: Int, query: String): ValidationVisitorActivity {
        screen.binding<CollapsingScreenBinding>().includedFooter.run {
            // type is 1-based: 2 picks the second radio button and the second field, and anything
            // outside 1 to 3 throws.
            listOf(firstRadio, secondRadio, thirdRadio)[type - 1].tap()
            listOf(firstEdit, secondEdit, thirdEdit)[type - 1].setText(query)
            label.tap()
        }
        val visitor = startedNext()
        // The intent is checked before it is started, so a search that shows an error instead
        // fails here rather than later.
        assertEquals(ValidationVisitorActivity::class.java.name, visitor.component!!.className)
        return start(visitor)
    }

    /** Buys coupons for location 101 up to the payment screen; returns it. */
    private fun paymentScreen(more: Int): PaymentInfoActivity {
        val screen = validations()
        clickRow(screen.binding<CollapsingScreenBinding>().includedHeader.recyclerView, "Harbor Tower")
        val buy = start<BuyValidationsActivity>(startedNext())
        buy.binding<ViewPagerIndicatorBinding>().run {
            // The quantity starts at 1 and each tap on image3 adds one, so more = 1 buys 2
            // coupons.
            assertEquals("1", input.text.toString())
            repeat(more) { image3.tap() }
            // Marks the views as shown again before the screenshot, so views added since start()
            // are drawn too.
            shown(buy.window.decorView)
            screenshot(buy.window.decorView, "buy_validations_$more")
            title.tap()
        }
        return start(startedNext())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun buyCouponsAndPayWithTheChosenCard() {
        val pay = paymentScreen(more = 1)
        val b = pay.binding<IncludedAppBarBinding>()
        // 2 coupons of $5.00, fee $0.35 + 3 %
        idleUntil { b.footer.label3.text.isNotBlank() }
        // 2 × $5.00 = $10.00; $0.35 plus 3 % of $10.00 ($0.30) gives $0.65, and the total is
        // $10.65.
        assertEquals(listOf("$ 10.00", "$ 0.65", "$ 10.65"), listOf(b.footer.label1, b.footer.label2, b.footer.label3).map { it.text.toString() })
        b.section.input.setText("123")
        b.section.label3.tap()
        confirm(dialogOf(pay))
        // A successful payment finishes the screen with RESULT_OK.
        assertTrue(pay.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        // The 3 coupons held plus the 2 bought make 5.
        assertEquals(5, coupons)
    }

    /** Native graphics: the link is found by the text's real layout, as on a device. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun termsLinkOpensTheNineTerms() {
        val pay = paymentScreen(more = 0)
        idleUntil { pay.binding<IncludedAppBarBinding>().footer.label3.text.isNotBlank() }
        // tapLink finds the link by touching along the text, not by a character offset.
        tapLink(pay.binding<IncludedAppBarBinding>().section.label1)
        val terms = start<PaymentTermsActivity>(startedNext())
        val list = terms.binding<ListAppBarBinding>().list
        // The terms screen lists nine rows.
        assertEquals(9, list.adapter!!.itemCount)
        assertTrue(texts(list).toString(), texts(list).contains("About these terms"))
    }

    @Test
    fun ticketSearchByTicketNumberPhoneAndCardOpensTheVisitor() {
        val screen = validations()
        val byTicket = search(screen, 2, "T-101-2001").binding<ToolbarBarBinding>().includedBar
        assertEquals("T-101-2001", byTicket.ticketNumberRow.value.text.toString())
        // A search by phone opens the ticket that belongs to that number, here a different one
        // from the ticket search.
        val byPhone = search(screen, 1, "2015550192").binding<ToolbarBarBinding>().includedBar
        assertEquals("T-101-2002", byPhone.ticketNumberRow.value.text.toString())
        val byCard = search(screen, 3, "TEZCAR").binding<ToolbarBarBinding>().includedBar
        assertEquals("TEZCAR", byCard.tezCardRow.value.text.toString())
        // An unknown ticket stays on the search screen with an error.
        screen.binding<CollapsingScreenBinding>().includedFooter.run {
            // The screen is the same one used for the three searches above, so only the second
            // radio button and field are set again.
            secondRadio.tap(); secondEdit.setText("T-000"); label.tap()
        }
        assertTrue(texts(dialogOf(screen)).isNotEmpty())
        assertEquals(null, nextStarted())
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    fun validateATicketUsesTheCoupons() {
        val visitor = search(validations(), 2, "T-101-2001")
        val bar = visitor.binding<ToolbarBarBinding>().includedBar
        // One coupon is preselected: two are left.
        assertEquals("2", bar.couponsLeft.text.toString())
        // Here plusButton lowers couponsLeft from 2 to 1, because it puts one more coupon on the
        // ticket.
        bar.plusButton.tap()
        screenshot(visitor.window.decorView, "visitor_validation")
        assertEquals("1", bar.couponsLeft.text.toString())
        bar.confirmButton.tap()
        confirm(dialogOf(visitor))
        assertEquals(Activity.RESULT_OK, shadowOf(visitor).resultCode)
        // 3 coupons less the 2 used leaves 1.
        assertEquals(1, coupons)
        // The stand-in took the two coupons ($10.00) off the ticket's fee of $18.00.
        val again = search(validations(), 2, "T-101-2001").binding<ToolbarBarBinding>().includedBar
        assertEquals("0", again.couponsLeft.text.toString())
        assertEquals("$ 3.00", again.amount.text.toString())
    }

    @Test
    fun validationPastTheCouponsLeftIsRefused() {
        // Two visitors' screens open at once, both counting the 3 coupons left.
        val screen = validations()
        val first = search(screen, 2, "T-101-2001")
        val second = search(screen, 2, "T-101-2002")
        // maxButton puts all 3 coupons on the first ticket, so the balance reaches 0 while the
        // second screen still counts 3.
        first.binding<ToolbarBarBinding>().includedBar.run { maxButton.tap(); confirmButton.tap() }
        confirm(dialogOf(first))
        // The second screen confirms its preselected coupon against a balance that is now empty.
        second.binding<ToolbarBarBinding>().includedBar.confirmButton.tap()
        val error = dialogOf(second)
        assertTrue(texts(error).toString(), texts(error).any { it.contains("coupon", ignoreCase = true) })
        // A refused validation leaves the second screen open.
        assertTrue(!second.isFinishing)
        assertEquals(0, coupons)
    }

    /** Taps along the label's lines until a tap lands on its link. */
    private fun tapLink(label: TextView) {
        val layout = label.layout
        for (line in 0 until layout.lineCount) {
            // y is the middle of each line, shifted by the top padding into the view's
            // coordinates.
            val y = label.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
            var x = label.totalPaddingLeft + layout.getLineLeft(line)
            // Steps 2 pixels at a time from the line's left edge to its right edge, sending a down
            // and an up at each point.
            while (x < label.totalPaddingLeft + layout.getLineRight(line)) {
                listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
                    // Down time and event time are 0 and there is no meta state; each event is
                    // recycled once dispatched.
                    val event = MotionEvent.obtain(0, 0, it, x, y, 0)
                    label.dispatchTouchEvent(event)
                    event.recycle()
                }
                // The check only peeks, so the started intent is left for startedNext(); the
                // search stops at the first tap that starts an activity.
                if (shadowOf(app).peekNextStartedActivity() != null) return
                x += 2f
            }
        }
    }
}
