/*
 * Collects a four-digit confirmation code from an on-screen numeric keypad and submits it with the
 * country code and phone number taken from the launching intent. onCreate reads the extras,
 * subscribes to the view model's result and then calls applyInsets, which also wires the keypad
 * and the buttons. Keypad callbacks change enteredCode, copy its digits into four text views and
 * move the active underline. The submit view is enabled only at four digits. Success clears the
 * task and opens the main menu, while failures show a warning or an error code.
 */
package pl.selvario.tez.vipparker.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import basecontrol.BaseActivity
import app.ui.binding.NumericKeypadBinding
import app.dialogs.WarningDialogFragment
import app.enums.ErrorCode
import input.KeyEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.selvario.tez.vipparker.ui.activity.main.MainMenuActivity
import pl.selvario.tez.vipparker.ui.widget.keyboard.OnKeyEventListener
import app.resource.Resource
import resources.ColorResources
import resources.Strings
import app.ui.util.SystemBarHelper
import app.ui.util.getColorValue
import app.ui.util.setHtmlText
import viewmodel.ConfirmCodeViewModel

class ConfirmCodeActivity : BaseActivity() {
    private lateinit var binding: NumericKeypadBinding

    private val viewModel: ConfirmCodeViewModel by viewModel()

    /**
     * These fall back to empty strings when the intent lacks the extras; enteredCode never grows
     * past four characters.
     */
    private var countryCode = ""
    private var phoneNumber = ""
    private var enteredCode = ""

    companion object {
        /**
         * Keys for the intent extras read in onCreate; the escaped dollar sign is a literal
         * character in the key.
         */
        private const val keyCountryCode = "CountryCode\$ConfirmCodeActivity"
        private const val keyPhoneNumber = "PhoneNumber\$ConfirmCodeActivity"
    }

    override fun applyInsets() {
        super.applyInsets()

        // With FLAG_LAYOUT_NO_LIMITS the window draws under the system bars, so the scroll view
        // gets top and bottom margins equal to the status bar and navigation bar heights.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        (binding.scrollView.layoutParams as RelativeLayout.LayoutParams).apply {
            setMargins(
                0,
                SystemBarHelper.getStatusBarHeight(this@ConfirmCodeActivity),
                0,
                SystemBarHelper.getNavigationBarHeight(this@ConfirmCodeActivity),
            )
        }.also { binding.scrollView.layoutParams = it }
        binding.footerView.setHtmlText(getString(Strings.confirmCodeNote))
        // The code starts empty, so the first slot is highlighted.
        highlightUnderscore(binding.buttonOne)
        setupKeyboard()

        binding.helperView.setOnClickListener {
            // helperView acts as the submit control and is enabled only when enteredCode has four
            // characters.
            viewModel.confirmCode(countryCode, phoneNumber, enteredCode)
        }

        binding.titleView.setOnClickListener { finish() }
    }

    private fun setupKeyboard() {
        binding.numericKeyboard.setOnKeyEventListener(object : OnKeyEventListener {
            override fun onKeyEventDispatched(
                keyEvent: KeyEvent,
                char: String?,
            ) {
                // A non-blank character is appended only while fewer than four are entered. For
                // example, "123" plus "7" gives "1237", and a fifth digit is ignored.
                if (char != null && char.isNotBlank() && enteredCode.length < 4) {
                    enteredCode += char
                } else {
                    // An empty string means delete one character. On an empty code, dropLast
                    // returns an empty string. Null or whitespace characters change nothing.
                    if (char == "") {
                        enteredCode = enteredCode.dropLast(1)
                    }
                }

                // The enabled state is recomputed on every key, so deleting a digit disables
                // submission again.
                binding.helperView.isEnabled = enteredCode.length == 4

                // Show the entered digits and move the highlight to the next empty slot
                when (enteredCode.length) {
                    0 -> {
                        highlightUnderscore(binding.buttonOne)
                        binding.amountView.text = ""
                    }
                    // Setting the first slot and clearing the second also handles deletion. For
                    // example, "12" becomes "1", amountView shows "1" and noteView is blanked.
                    1 -> {
                        highlightUnderscore(binding.buttonTwo)
                        binding.amountView.text = enteredCode[0].toString()
                        binding.noteView.text = ""
                    }
                    2 -> {
                        highlightUnderscore(binding.buttonThree)
                        binding.noteView.text = enteredCode[1].toString()
                        binding.hintView.text = ""
                    }
                    3 -> {
                        highlightUnderscore(binding.buttonFour)
                        binding.hintView.text = enteredCode[2].toString()
                        binding.currencyView.text = ""

                    }
                    // There is no slot after the fourth, so the highlight stays on it.
                    4 -> {
                        highlightUnderscore(binding.buttonFour)
                        binding.currencyView.text = enteredCode[3].toString()
                    }
                    else -> {
                        highlightUnderscore(binding.buttonFour)
                    }
                }
            }

            // BACKSPACE clears the whole code and all four slots, unlike the empty-string
            // character, which removes only the last digit.
            override fun onKeyEvent(keyEvent: KeyEvent) {
                when(keyEvent) {
                    KeyEvent.BACKSPACE -> {
                        enteredCode = ""
                        binding.amountView.text = ""
                        binding.noteView.text = ""
                        binding.hintView.text = ""
                        binding.currencyView.text = ""
                        highlightUnderscore(binding.buttonOne)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Every underline is first reset to inactive, so only the given view ends up highlighted.
     */
    private fun highlightUnderscore(view: View) {
        binding.buttonOne.setBackgroundColor(
            this.getColorValue(
                ColorResources.underscoreInactive
            )
        )
        binding.buttonTwo.setBackgroundColor(
            this.getColorValue(
                ColorResources.underscoreInactive
            )
        )
        binding.buttonThree.setBackgroundColor(
            this.getColorValue(
                ColorResources.underscoreInactive
            )
        )
        binding.buttonFour.setBackgroundColor(
            this.getColorValue(
                ColorResources.underscoreInactive
            )
        )

        view.setBackgroundColor(this.getColorValue(ColorResources.underscoreActive))
    }

    private fun observeViewModel() {
        // Loading shows progress. Success opens the main menu. UNAUTHORIZED_ACCESS shows the
        // invalid-code warning, and other errors go to showErrorCode. Both outcomes then dismiss
        // the progress.
        viewModel.confirmationResult().observe(this) { result: Resource<Unit> ->
            when (result) {
                is Resource.Success -> {
                    navigateToMainMenu()
                    dismissProgress()
                }

                is Resource.Failure -> {
                    val errorCode = result.error

                    when (errorCode) {
                        ErrorCode.UNAUTHORIZED_ACCESS ->
                            showWarningDialog(
                                Strings.invalidCodeMessage
                            )

                        else ->
                            showErrorCode(errorCode)
                    }
                    dismissProgress()
                }
                is Resource.Loading -> {
                    showProgress()
                }
            }
        }
    }

    private fun navigateToMainMenu() {
        val intentMenu = Intent(this, MainMenuActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes this screen and the earlier ones, so Back from the main
        // menu does not return here.
        intentMenu.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intentMenu)
    }

    private fun showWarningDialog(@StringRes messageResId: Int) =
        showDialogFragment(
            WarningDialogFragment.newInstance(
                getString(messageResId)
            ),
            WarningDialogFragment.getLogTag()
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        // applyInsets and the listeners read binding, so it is inflated first, even before
        // super.onCreate.
        binding = NumericKeypadBinding.inflate(layoutInflater)

        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        countryCode = intent.getStringExtra(keyCountryCode) ?: ""
        phoneNumber = intent.getStringExtra(keyPhoneNumber) ?: ""

        // The result observer is registered before applyInsets attaches the submit listener.
        observeViewModel()
        applyInsets()
    }
}
