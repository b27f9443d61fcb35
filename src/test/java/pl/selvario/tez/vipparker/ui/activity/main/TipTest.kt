/*
 * Pays tips through the tip screens on the signed-in seeded account. One test pays a preset tip
 * chosen by location and area; the others pay a custom tip started from a parked car. Each step
 * taps the control that leads on and then passes startedNext()'s intent to start().
 * payWithFirstCard is the shared tail of every flow: card list, payment summary, card code and
 * confirmation dialog. The summary's three labels are the tip, a 5 % fee and the total.
 */
package pl.selvario.tez.vipparker.ui.activity.main

import android.content.Intent
import app.ui.binding.DetailScreenBinding
import app.ui.binding.IncludedAppBarBinding
import app.ui.binding.ListScreenBinding
import app.ui.binding.LottieRefreshBinding
import app.ui.binding.ProfileHeaderBinding
import app.ui.binding.ScrollableDetailBinding
import app.ui.binding.ToolbarSearchBinding
import data.repository.CarsRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import testsupport.SignedInTest
import testsupport.binding
import testsupport.findText
import testsupport.screenshot
import testsupport.texts
import ui.viewholders.CarViewHolder
import testsupport.tap

/** Tips (issue 8) on the seeded account +1 2015550101: location 102 takes tips ($2, $5, $10 or $1-$50). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TipTest : SignedInTest() {

    /**
     * Runs before each test, so every test begins with the account signed in and synced.
     */
    @Before
    fun signedIn() = signIn()

    /** From the chosen card to the paid tip; returns the payment screen after its success dialog. */
    private fun payWithFirstCard(cards: TipCreditCardActivity, summary: List<String>): TipPaymentInfoActivity {
        screenshot(cards.window.decorView, "tip_cards")
        // Tapping the header title is what leads on to the payment screen here.
        cards.binding<ProfileHeaderBinding>().title.tap()
        val pay = start<TipPaymentInfoActivity>(startedNext())
        val b = pay.binding<IncludedAppBarBinding>()
        // The totals are filled in after the screen loads, so the labels are only read once the
        // third is no longer blank.
        idleUntil { b.footer.label3.text.isNotBlank() }
        assertEquals(summary, listOf(b.footer.label1, b.footer.label2, b.footer.label3).map { it.text.toString() })
        // The input must hold "123" before label3 is tapped to pay; the payment then waits on the
        // dialog that confirm() answers.
        b.section.input.setText("123")
        b.section.label3.tap()
        confirm(dialogOf(pay))
        return pay
    }

    @Test
    fun presetTipToAnArea() {
        val locations = start<TipLocationActivity>(Intent(app, TipLocationActivity::class.java))
        clickRow(locations.binding<DetailScreenBinding>().recycler, "Grand Plaza Hotel")
        val areas = start<TipAreaActivity>(startedNext())
        val list = areas.binding<ListScreenBinding>().list
        // The areas load after the screen starts, so rows are only looked for once the adapter has
        // some.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        screenshot(areas.window.decorView, "tip_areas")
        // The inactive area is marked and takes no taps.
        val garage = rowOf(list, "Garage level -2")
        assertTrue(texts(garage).toString(), texts(garage).contains("Unavailable"))
        // A disabled row is the one that takes no taps; tap() would fail its assertTappable check
        // on it.
        assertFalse(garage.isEnabled)
        clickRow(list, "Hotel porch")
        val choose = start<ChooseTipActivity>(startedNext())
        val tips = choose.binding<ScrollableDetailBinding>()
        clickRow(tips.recyclerView, "$10.00")
        tips.footerView.tap()
        val cards = start<TipCreditCardActivity>(startedNext())
        // $10.00 and a fee of 5 %
        payWithFirstCard(cards, listOf("$10.00", "$0.50", "$10.50"))
        // The preset flow ends by going back to the main menu.
        assertEquals(MainMenuActivity::class.java.name, startedNext().component!!.className)
    }

    /** Opens the custom tip for car 7002 (at location 102), its request cancelled, from the cars screen. */
    private fun customTipForCar(): CustomTipActivity {
        // A tip is offered for a car parked, not requested, where tips are taken.
        runBlocking { koin.get<CarsRepository>().removeCarRequest(91002) }
        // Removing request 91002 first is what brings the tip button into the car's row.
        val cars = start<MyCarsActivity>(Intent(app, MyCarsActivity::class.java))
        val list = cars.binding<LottieRefreshBinding>().list
        idleUntil { findText(list, "Silver E-Class") != null }
        // findContainingViewHolder maps the found text back to its row's holder, which gives
        // access to that row's own binding.
        val row = list.findContainingViewHolder(findText(list, "Silver E-Class")!!) as CarViewHolder
        row.binding.thirdImage.tap()
        val choose = start<ChooseTipActivity>(startedNext())
        val tips = choose.binding<ScrollableDetailBinding>()
        // The amounts load asynchronously, so "Custom" is only clicked once the list has rows.
        idleUntil { (tips.recyclerView.adapter?.itemCount ?: 0) > 0 }
        screenshot(choose.window.decorView, "tip_amounts")
        clickRow(tips.recyclerView, "Custom")
        tips.footerView.tap()
        return start(startedNext())
    }

    @Test
    fun customTipToACar() {
        val custom = customTipForCar()
        custom.binding<ToolbarSearchBinding>().run {
            prefixInput.setText("12")
            confirmButton.tap()
        }
        val cards = start<TipCreditCardActivity>(startedNext())
        // $12.00 at 5 % gives a $0.60 fee and $12.60 in all.
        payWithFirstCard(cards, listOf("$12.00", "$0.60", "$12.60"))
        // A tip started from the cars screen returns to the cars screen.
        assertEquals(MyCarsActivity::class.java.name, startedNext().component!!.className)
    }

    @Test
    fun customTipPastTheLimitIsRefused() {
        val custom = customTipForCar()
        val b = custom.binding<ToolbarSearchBinding>()
        // 60 is above the $50.00 limit, so the footer shows the error and no activity is started.
        b.prefixInput.setText("60")
        b.confirmButton.tap()
        // Idling for one second lets the check run before the footer is read.
        idle(1)
        assertEquals("The tip can be at most $50.00.", b.footer.text.toString())
        assertEquals(null, nextStarted())
    }
}
