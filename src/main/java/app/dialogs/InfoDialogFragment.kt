/*
 * Shows a titled message whose content is rendered as HTML, with one confirm button and an error
 * icon when flagged. newInstance stores the title, content, button label resource id and error
 * flag in the Bundle and sets the listener; onCreateDialog reads them back. Confirm notifies the
 * listener, if any, and dismisses.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.res.Drawables
import app.res.Strings
import app.ui.binding.ImageTextBinding
import app.ui.util.setHtmlText
import listeners.ConfirmListener

class InfoDialogFragment : DialogFragment() {

    private lateinit var binding: ImageTextBinding

    private var listener: ConfirmListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        binding = ImageTextBinding.inflate(layoutInflater)

        binding.detailText.text = arguments?.getString(Title)

        // orEmpty turns missing content or missing arguments into an empty string before it
        // reaches setHtmlText.
        val content = arguments?.getString(Content).orEmpty()
        binding.captionText.setHtmlText(content)

        binding.confirmButton.setText(arguments?.getInt(ConfirmationButton) ?: -1)
        binding.confirmButton.setOnClickListener { view -> onConfirmClicked(view) }

        // Only the error case replaces the image; otherwise the image from the layout stays.
        if (arguments?.getBoolean(IsError) == true) {
            binding.iconImage.setImageResource(Drawables.errorIcon)
        }

        return AlertDialog.Builder(requireActivity())
            .setView(binding.rootView)
            .create()
    }

    private fun onConfirmClicked(view: View) {
        listener?.onConfirm()
        dismiss()
    }

    /**
     * The listener is held only in this field, not in the arguments, so a recreated fragment has
     * none until this is called again.
     */
    fun setListener(listener: ConfirmListener?) {
        this.listener = listener
    }

    companion object {
        private const val Title = "Title\$InfoDialogFragment"
        private const val Content = "Content\$InfoDialogFragment"
        private const val ConfirmationButton = "ConfirmationButton\$InfoDialogFragment"
        private const val IsError = "IsError\$InfoDialogFragment"

        private val TAG = InfoDialogFragment::class.java.simpleName

        val tag: String
            get() = TAG

        /**
         * confirmationButtonText is a string resource id, stored as an Int and later passed to
         * setText.
         */
        fun newInstance(
            title: String,
            content: String,
            confirmationButtonText: Int = Strings.defaultInfoConfirmLabel,
            isError: Boolean = false,
            listener: ConfirmListener? = null,
        ): InfoDialogFragment =
            InfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(Title, title)
                    putString(Content, content)
                    putInt(ConfirmationButton, confirmationButtonText)
                    putBoolean(IsError, isError)
                }

                setListener(listener)
            }
    }
}
