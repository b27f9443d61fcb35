package app.ui.view

/**
 * A view that takes text input without being an EditText; touching it keeps the keyboard open.
 */
interface InputFieldView
