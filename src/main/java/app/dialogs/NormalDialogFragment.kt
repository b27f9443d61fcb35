/*
 * Shows a confirm/decline dialog with a title, a caption, an optional warning header and an
 * optional alert icon, and reports the outcome to a CarRequestListener. newInstance stores the
 * texts, the button string resources and the warning flag in the arguments bundle, and
 * onCreateDialog reads them to fill the inflated layout. Each button calls the listener, sets
 * actionTaken and then dismisses. Cancelling with back or an outside touch goes through onCancel,
 * which reports a decline only when no button has set actionTaken.
 */
package app.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.runtime.Drawables
import app.runtime.Strings
import app.ui.binding.DetailBinding
import app.ui.util.setHtmlText
import listeners.CarRequestListener

internal class NormalDialogFragment : DialogFragment() {

    private var listener: CarRequestListener? = null
    /**
     * Either button sets this before dismissing, so a later cancel callback is not reported as a
     * second answer.
     */
    private var actionTaken = false
    private lateinit var binding: DetailBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        binding = DetailBinding.inflate(layoutInflater)
        binding.detailText.text = arguments?.getString(TITLE)
        binding.captionText.setHtmlText(arguments?.getString(CONTENT) ?: "")
        val warning = arguments?.getString(WARNING)
        // The header is hidden for a null, empty or whitespace-only warning. With the default ""
        // from newInstance it is GONE, and with "Check fuel" it is VISIBLE.
        binding.headerText.visibility = if (warning != null && !warning.isBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.headerText.setHtmlText(warning ?: "")
        // Both labels are string resource ids, which newInstance defaults to
        // Strings.dialog_confirm and Strings.dialog_decline.
        arguments?.let {
            binding.confirmButton.setText(it.getInt(CONFIRM_BUTTON))
            binding.declineButton.setText(it.getInt(DECLINE_BUTTON))
        }
        binding.confirmButton.setOnClickListener {
            listener?.onPositive()
            actionTaken = true
            dismiss()
        }
        binding.declineButton.setOnClickListener {
            listener?.onNegative()
            actionTaken = true
            dismiss()
        }

        if (arguments?.getBoolean(IS_WARNING_TYPE) == true) {
            binding.iconImage.setImageResource(Drawables.ic_alert)
        }

        return AlertDialog.Builder(requireContext()).setView(binding.rootView).create()
    }

    fun setListener(listener: CarRequestListener?) {
        this.listener = listener
    }

    // Cancelling without pressing a button counts as declining
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!actionTaken) {
            listener?.onNegative()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DialogFragment builds the dialog before it asks for the view, so requireDialog has a
        // dialog to return here. An outside touch then cancels the dialog, which leads into
        // onCancel.
        requireDialog().setCanceledOnTouchOutside(true)
        // This returns no view of its own; the visible content is the binding root passed to the
        // AlertDialog builder.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object NormalDialogFactory {
        private val TAG = NormalDialogFragment::class.java.simpleName
        private const val TITLE = "Title\$NormalDialogFragment"
        private const val CONTENT = "Content\$NormalDialogFragment"
        private const val WARNING = "Warning\$NormalDialogFragment"
        private const val CONFIRM_BUTTON = "ConfirmButton\$NormalDialogFragment"
        private const val DECLINE_BUTTON = "DeclineButton\$NormalDialogFragment"
        private const val IS_WARNING_TYPE = "IsWarningType\$NormalDialogFragment"

        /**
         * Makes the private simple class name available, so callers can use a single tag for this
         * dialog.
         */
        fun getLogTag(): String {
            return TAG
        }

        fun newInstance(
            title: String,
            content: String,
            warning: String = "",
            confirmationButton: Int = Strings.dialog_confirm,
            declineButton: Int = Strings.dialog_decline,
            isWarningType: Boolean = false,
            listener: CarRequestListener? = null
        ): NormalDialogFragment {
            val fragment = NormalDialogFragment()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(CONTENT, content)
            // Storing the default "" keeps the warning header hidden.
            args.putString(WARNING, warning)
            args.putInt(CONFIRM_BUTTON, confirmationButton)
            args.putInt(DECLINE_BUTTON, declineButton)
            args.putBoolean(IS_WARNING_TYPE, isWarningType)
            fragment.arguments = args
            fragment.setListener(listener)
            return fragment
        }
    }
}
