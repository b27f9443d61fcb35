/*
 * A compound LinearLayout that inflates a grid of cells and turns each cell click into a KeyEvent.
 * Taps go through onKeyEventDispatched, which maps the event to its key text, edits the display
 * TextView when one is set, and forwards the event and text to the registered listener. A long
 * press on backspace goes through onKeyEvent instead, which forwards the bare event and clears the
 * display. The widget implements OnKeyEventListener itself, so both paths share the same listener
 * contract.
 */
package pl.selvario.tez.vipparker.ui.widget.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.FrameGridBinding
import input.KeyEvent

/**
 * Custom numeric keyboard widget.
 *
 * Features:
 *  - Standard 0-9 number keys and a backspace key (hold backspace to delete contents)
 *  - A special key that enters "#".
 */

class CustomNumericKeyboard : LinearLayout, OnKeyEventListener {
    /**
     * Attached to this layout as the root, so the cells become its children; as a property
     * initializer it runs before the constructor body, so setupClickListeners sees an inflated
     * binding.
     */
    private val binding: FrameGridBinding =
        FrameGridBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Optional [OnKeyEventListener] which will be delegated all key events.
     */
    private var onKeyEventListener: OnKeyEventListener? = null
    private var display: TextView? = null

    /**
     * The only constructor takes an AttributeSet, so the view is built through XML inflation.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupClickListeners()
    }


    /**
     * The cell numbers are offset from the digits: cell1 is 0, cell2 through cell10 are 1 through
     * 9, cell11 is backspace and cell12 is the '#' key.
     */
    private fun setupClickListeners() {
        binding.cell2.setOnClickListener { v -> onKey1Clicked(v) }

        binding.cell3.setOnClickListener { v -> onKey2Clicked(v) }

        binding.cell4.setOnClickListener { v -> onKey3Clicked(v) }

        binding.cell5.setOnClickListener { v -> onKey4Clicked(v) }

        binding.cell6.setOnClickListener { v -> onKey5Clicked(v) }

        binding.cell7.setOnClickListener { v -> onKey6Clicked(v) }

        binding.cell8.setOnClickListener { v -> onKey7Clicked(v) }

        binding.cell9.setOnClickListener { v -> onKey8Clicked(v) }

        binding.cell10.setOnClickListener { v -> onKey9Clicked(v) }

        binding.cell1.setOnClickListener { v -> onKey0Clicked(v) }

        binding.cell12.setOnClickListener { v -> onSpecialClicked(v) }

        binding.cell11.setOnClickListener { v -> onBackspaceClicked(v) }

        // Returning true consumes the long press, so the ordinary click on backspace does not also
        // fire.
        binding.cell11.setOnLongClickListener { v -> onBackspaceLongClicked(v) }
    }


    private fun onKey1Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_1)
    }

    private fun onKey2Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_2)
    }

    private fun onSpecialClicked(v: View) {
        onKeyEventDispatched(KeyEvent.SPECIAL)
    }

    private fun onBackspaceClicked(v: View) {
        onKeyEventDispatched(KeyEvent.BACKSPACE)
    }

    private fun onBackspaceLongClicked(v: View): Boolean {
        // Goes through onKeyEvent rather than onKeyEventDispatched, so the listener sees a
        // clear-all event instead of a single-character delete.
        onKeyEvent(KeyEvent.BACKSPACE)
        return true
    }

    private fun onKey3Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_3)
    }

    private fun onKey4Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_4)
    }

    private fun onKey5Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_5)
    }

    private fun onKey6Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_6)
    }

    private fun onKey7Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_7)
    }

    private fun onKey8Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_8)
    }

    private fun onKey9Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_9)
    }

    private fun onKey0Clicked(v: View) {
        onKeyEventDispatched(KeyEvent.NUM_0)
    }


    /**
     * Forwards the event to the listener first, then empties the display, but only for BACKSPACE.
     */
    override fun onKeyEvent(keyEvent: KeyEvent) {
        if (onKeyEventListener != null) onKeyEventListener!!.onKeyEvent(keyEvent)
        if (display != null && keyEvent === KeyEvent.BACKSPACE) display!!.text = ""
    }

    /**
     * The text argument is ignored; the key text derived from the event is what gets forwarded.
     */
    override fun onKeyEventDispatched(keyEvent: KeyEvent, text: String?) {
        var newText = ""
        // This when must cover every KeyEvent value, so a new key type needs a branch here.
        val keyText = when (keyEvent) {
            KeyEvent.NUM_1 -> "1"
            KeyEvent.NUM_2 -> "2"
            KeyEvent.NUM_3 -> "3"
            KeyEvent.NUM_4 -> "4"
            KeyEvent.NUM_5 -> "5"
            KeyEvent.NUM_6 -> "6"
            KeyEvent.NUM_7 -> "7"
            KeyEvent.NUM_8 -> "8"
            KeyEvent.NUM_9 -> "9"
            KeyEvent.NUM_0 -> "0"
            KeyEvent.SPECIAL -> "#"
            KeyEvent.BACKSPACE -> ""
        }
        if (display != null) {
            // BACKSPACE is the only key with blank text. For example, a display of "12" becomes
            // "1", and an empty display stays "".
            if (keyText.isBlank()) {
                val curText = display!!.text
                if (!curText.isNullOrEmpty()) {
                    newText = curText.subSequence(0, curText.length - 1).toString()
                }
            } else {
                // A digit or '#' is appended; for example, "12" plus NUM_3 gives "123".
                newText = display!!.text.toString() + keyText
            }
            display!!.text = newText
        }
        // For BACKSPACE the listener receives "" rather than null.
        if (onKeyEventListener != null) onKeyEventListener!!.onKeyEventDispatched(
            keyEvent,
            keyText
        )
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    fun setOnKeyEventListener(onKeyEventListener: OnKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener
    }
}
