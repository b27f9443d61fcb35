package pl.selvario.tez.vipparker.ui.widget.keyboard

import input.KeyEvent

/**  Custom numeric keyboard key event listener */
interface OnKeyEventListener {
    /**
     * Called for a key event that carries no text, such as a long press on backspace.
     */
    fun onKeyEvent(keyEvent: KeyEvent)

    /**
     * Called every time a key event is dispatched.
     * `keyEvent` is the key event and `text` is
     * the text of the pressed key -- NULL if
     * no text is associated with the key event.
     */
    fun onKeyEventDispatched(keyEvent: KeyEvent, text: String? = null)
}
