package app.ui.util

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.resources.ColorResources
import app.resources.Dimens
import app.resources.Drawables

/**
 * Helper class to manage clear (x) buttons for EditText fields.
 */
class ClearButtonHelper {
    companion object {

        /**
         * Attaches clear (x) buttons to a list of EditText fields.
         *
         * @param editTexts List of EditText fields to attach the clear buttons to.
         * @param context Context used to access resources.
         */
        fun attachClearButtons(editTexts: List<EditText>, context: Context) {
            // Each field gets its own watcher and touch listener. setOnTouchListener replaces any
            // listener already set on the field.
            editTexts.forEach { editText ->
                editText.addTextChangedListener(ClearIconWatcher(editText, context))
                // Set up touch listener to handle clearing the text
                editText.setOnTouchListener { _, event ->
                    handleTouch(editText, context, event)
                }
            }
        }

        /**
         * Handles touches on the clear (x) button and clears the text accordingly.
         *
         * @param editText EditText where the button should act.
         * @param context Context used to check click position.
         * @param event MotionEvent used to determine the action (tap).
         * @return Always false, so the event is passed on.
         */
        private fun handleTouch(editText: EditText, context: Context, event: MotionEvent): Boolean {
            // Check if the click was on the clear button (x)
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right-hand drawable. It is non-null only while the watcher is
                // showing the icon.
                val drawableEnd =
                    editText.compoundDrawables[2] // The index for the drawable on the right
                if (drawableEnd != null) {
                    // A hit is any x from the icon's left edge, widened by the touch offset, to
                    // the field's right edge, at any height.
                    val isClick =
                        event.x >= (editText.width - drawableEnd.bounds.width() - context.resources.getDimensionPixelSize(
                            Dimens.clearIconTouchOffset
                        )) // Check location
                    if (isClick) {
                        // Clearing fires the watcher, which then removes the icon.
                        editText.setText("") // Clear the text
                    }
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false
        }


        /**
         * Custom TextWatcher to manage the visibility of the clear (x) button.
         *
         * @param editText EditText where the text change occurs.
         */
        private class ClearIconWatcher(private val editText: EditText, private val context: Context) :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    // Show the 'x' drawable when there's text
                    val drawable = context.getDrawableRes(Drawables.clearIcon)
                    // setCompoundDrawables draws nothing without bounds, so they are set from the
                    // dimens first.
                    drawable?.bounds = Rect(0,0, context.resources.getDimensionPixelSize(Dimens.clearIconWidth), context.resources.getDimensionPixelSize(Dimens.clearIconHeight))
                    drawable?.tintDrawable(ColorResources.clearIconTint, context)
                    // This replaces all four compound drawables, so any other drawable on the
                    // field is dropped while text is present and after clearing.
                    editText.setCompoundDrawables(null, null, drawable, null)
                } else {
                    // Clear drawables when there's no text
                    editText.setCompoundDrawables(null, null, null, null) // Remove the drawable
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }
}
