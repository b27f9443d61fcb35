/*
 * Makes taps outside text inputs dismiss the soft keyboard. setupTouchToHide walks a view tree
 * recursively, giving every view that is not an InputFieldView or EditText a touch listener that
 * moves focus to the root view and calls hideKeyboard. Only children present at the time of the
 * call are covered.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.ui.view.InputFieldView

object KeyboardHider {
    @SuppressLint("ClickableViewAccessibility")
    fun setupTouchToHide(view: View?, activity: Activity?) {
        // Set up touch listener for views that are not text inputs to hide keyboard.
        if (view !is InputFieldView && view !is EditText) {
            // This replaces any touch listener the view already had.
            view?.setOnTouchListener { _, _ ->
                view.rootView.requestFocus()
                hideKeyboard(activity)
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs.
                false
            }
        }

        // If a viewGroup, loop through its children
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupTouchToHide(view.getChildAt(i), activity)
            }
        }
    }

    fun hideKeyboard(activity: Activity?) {
        val inputMethodManager =
            activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        // A null activity or a missing service turns this into a no-op through the safe calls.
        inputMethodManager?.hideSoftInputFromWindow(
            activity?.currentFocus?.windowToken,
            0
        )
    }
}
