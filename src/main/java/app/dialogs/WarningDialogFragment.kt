/*
 * Shows a dialog with one button and a caption, and notifies a ConfirmListener when the button is
 * pressed. newInstance puts the caption and the button label resource into the arguments bundle
 * and keeps the listener in a field. onCreateDialog reads the bundle to fill the inflated layout
 * and wires the button to call the listener and then dismiss.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.runtime.Strings
import app.ui.binding.TwoTextBinding
import listeners.ConfirmListener

internal class WarningDialogFragment : DialogFragment() {

    private var listener: ConfirmListener? = null

    private lateinit var binding: TwoTextBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        binding = TwoTextBinding.inflate(layoutInflater)

        binding.captionText.text = arguments?.getString(CONTENT)
        binding.confirmButton.setOnClickListener {
            // If no listener is set, the button still closes the dialog.
            listener?.onConfirm()
            dismiss()
        }
        // The label is a string resource id, which newInstance defaults to Strings.dialog_ok.
        arguments?.let { binding.confirmButton.setText(it.getInt(CONFIRMATION_BUTTON)) }

        // The inflated layout is the dialog's whole content, so the AlertDialog shows no title or
        // buttons of its own.
        return AlertDialog.Builder(requireContext()).setView(binding.rootView).create()
    }

    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    companion object WarningDialogFactory {
        private val TAG = WarningDialogFragment::class.java.simpleName
        private const val CONTENT = "Content\$WarningDialogFragment"
        private const val CONFIRMATION_BUTTON = "ConfirmationButton\$WarningDialogFragment"

        fun getLogTag(): String {
            return TAG
        }

        fun newInstance(
            content: String,
            confirmationButton: Int = Strings.dialog_ok,
            listener: ConfirmListener? = null
        ): WarningDialogFragment {
            val fragment = WarningDialogFragment()
            val args = Bundle()
            args.putString(CONTENT, content)
            args.putInt(CONFIRMATION_BUTTON, confirmationButton)
            fragment.arguments = args
            fragment.setListener(listener)

            return fragment
        }
    }
}
