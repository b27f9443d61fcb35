/*
 * Asks the user to pick one of two radio options, with the title and option texts taken from the
 * arguments, and reports the choice to a CarRequestListener. newInstance stores the texts and an
 * area-choice flag in the Bundle and sets the listener. When the flag is off, the confirm label
 * follows the checked option; when it is on, the label stays fixed. Confirm calls onAreaChosen if
 * the first option is checked and onNoAreaChosen otherwise, then dismisses; cancel dismisses
 * without calling the listener.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.res.Strings
import res.ViewIds
import app.ui.binding.RadioChoiceBinding
import listeners.CarRequestListener

class CarRequestDialogFragment : DialogFragment() {

    private lateinit var binding: RadioChoiceBinding

    private var listener: CarRequestListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        binding = RadioChoiceBinding.inflate(layoutInflater)

        binding.footerText.text = arguments?.getString(Title)
        binding.firstOption.text = arguments?.getString(RadioOption1)
        binding.secondOption.text = arguments?.getString(RadioOption2)

        // getBoolean gives false for a missing key, and the == true check turns null arguments
        // into false, so both cases take the else branch with the changing label.
        if (arguments?.getBoolean(IsAreaChoiceEnabled) == true) {
            binding.confirmButton.setText(Strings.defaultLabel)
        }
        else {
            binding.confirmButton.setText(Strings.alternativeSubtitle)
            binding.optionGroup.setOnCheckedChangeListener { group, checkedId ->
                onRadioChanged(group, checkedId)
            }
        }

        binding.cancelButton.setText(Strings.cancelLabel)
        binding.confirmButton.setOnClickListener { view -> onConfirmClicked(view) }
        binding.cancelButton.setOnClickListener { view -> onCancelClicked(view) }

        return AlertDialog.Builder(requireActivity())
            .setView(binding.rootView)
            .create()
    }

    /**
     * Any id other than the first option's, including -1 when the group is cleared, sets
     * defaultLabel.
     */
    private fun onRadioChanged(group: RadioGroup, checkedId: Int) {
        binding.confirmButton.setText(
            when (checkedId) {
                ViewIds.firstRadioId -> Strings.alternativeSubtitle
                else                 -> Strings.defaultLabel
            }
        )
    }

    private fun onConfirmClicked(view: View) {
        // No option is checked in code, so if the user checks neither, confirm reports
        // onNoAreaChosen.
        when {
            binding.firstOption.isChecked -> listener?.onAreaChosen()
            else                          -> listener?.onNoAreaChosen()
        }

        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * The listener is held only in this field, not in the arguments, so a recreated fragment has
     * none until this is called again.
     */
    fun setListener(listener: CarRequestListener?) {
        this.listener = listener
    }

    companion object {
        private const val Title = "Title\$CarRequestDialogFragment"
        private const val RadioOption1 = "RadioOption1\$CarRequestDialogFragment"
        private const val RadioOption2 = "RadioOption2\$CarRequestDialogFragment"
        private const val IsAreaChoiceEnabled = "IsAreaChoiceEnabled\$CarRequestDialogFragment"

        private val TAG = CarRequestDialogFragment::class.java.simpleName

        val tag: String
            get() = TAG

        fun newInstance(
            title: String,
            firstOptionText: String,
            secondOptionText: String,
            isAreaChoiceEnabled: Boolean,
            listener: CarRequestListener?,
        ): CarRequestDialogFragment =
            CarRequestDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(Title, title)
                    putString(RadioOption1, firstOptionText)
                    putString(RadioOption2, secondOptionText)
                    putBoolean(IsAreaChoiceEnabled, isAreaChoiceEnabled)
                }

                setListener(listener)
            }
    }
}
