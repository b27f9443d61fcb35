/*
 * Test helpers on top of AppTest for screens reached after sign-in. They wait for a started
 * activity or a shown dialog, press a dialog's confirm button, and find and tap list rows by their
 * text. Each wait goes through AppTest's idleUntil with a seconds budget. rowOf scrolls and
 * re-lays out a RecyclerView by hand until the wanted row is attached, because only attached
 * children can be searched, and clickRow builds on it.
 */
package testsupport

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KeypadBinding
import app.ui.binding.NumericKeypadBinding
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.selvario.tez.vipparker.ui.activity.login.PhoneNumberActivity
import standin.server.StandInServer

/**
 * Base of the validation and tip tests (issues 7 and 8): signs the seeded account in through the
 * sign-in screens, which load the account, its locations and cars as the app does.
 */
abstract class SignedInTest : AppTest() {

    /** Waits for the next activity the app starts and returns its intent. */
    protected fun startedNext(seconds: Long = 10): Intent {
        // Peeking leaves the intent in Robolectric's queue for nextStarted; a null from
        // nextStarted ends in the IllegalStateException thrown by error.
        idleUntil(seconds) { shadowOf(app).peekNextStartedActivity() != null }
        return nextStarted() ?: error("no activity started")
    }

    /** The dialog the screen shows, once it is there. */
    protected fun dialogOf(activity: FragmentActivity, seconds: Long = 10): DialogFragment {
        // When several dialogs are attached, the first DialogFragment in the fragment manager's
        // list is returned; first() throws NoSuchElementException if the wait ended with none.
        idleUntil(seconds) { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        return activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().first()
    }

    /** Every text of a dialog on screen. */
    protected fun texts(dialog: DialogFragment): List<String> = texts(dialog.dialog!!.window!!.decorView)

    /** Presses the confirm button of an info dialog. */
    protected fun confirm(dialog: DialogFragment) {
        // getDeclaredField sees only fields declared on the dialog's own runtime class, not
        // inherited ones, so a dialog whose binding sits in a superclass, or is not an
        // ImageTextBinding, makes this throw.
        val field = dialog.javaClass.getDeclaredField("binding").apply { isAccessible = true }
        (field.get(dialog) as app.ui.binding.ImageTextBinding).confirmButton.tap()
        idle(1)
    }

    /** Clicks the row of a list that shows [text], on its first clickable view. */
    protected fun clickRow(list: RecyclerView, text: String) {
        // Throws NullPointerException when nothing in the row, itself included, has a click
        // listener.
        firstClickable(rowOf(list, text))!!.tap()
    }

    /** The row of a list that shows [text]. */
    protected fun rowOf(list: RecyclerView, text: String): View {
        // A missing adapter and an item count of 0 both keep the wait going.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // A row below the list's visible height is scrolled to first.
        for (position in 0 until list.adapter!!.itemCount) {
            // The attached children are checked before each scroll, so a row already on screen
            // needs none; with 3 items and the row at position 2, positions 0, 1 and 2 are
            // scrolled to in turn until a check finds it.
            if ((0 until list.childCount).any { findText(list.getChildAt(it), text) != null }) break
            list.scrollToPosition(position)
            // OR-ing EXACTLY into the current size builds a MeasureSpec; measuring and laying out
            // by hand makes the RecyclerView attach the rows for the new position without waiting
            // for a frame.
            list.measure(list.width or View.MeasureSpec.EXACTLY, list.height or View.MeasureSpec.EXACTLY)
            list.layout(list.left, list.top, list.right, list.bottom)
        }
        // first throws NoSuchElementException when no attached row shows the text, even after the
        // last scroll.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { findText(it, text) != null }
    }

    /**
     * Depth-first with the parent before its children, so a row that has its own click listener is
     * returned before any clickable child.
     */
    private fun firstClickable(view: View): View? = when {
        view.hasOnClickListeners() -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstClickable(view.getChildAt(it)) }
        else -> null
    }
}
