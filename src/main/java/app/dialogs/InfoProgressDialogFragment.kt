/*
 * Shows a dialog with a title, a caption and a playing Lottie animation, and can add buttons that
 * report the user's choice. Callers build it through newInstance, which stores the texts, the
 * button string resources and the error flag in the arguments bundle and keeps the listener in a
 * field. onCreateDialog reads these values back when it builds the dialog. The listener is held
 * only in memory, not in the bundle, and whether it is set decides if any button is wired or
 * shown.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.runtime.Drawables
import app.ui.binding.ImageLottieBinding
import app.ui.util.setHtmlText
import listeners.CarRequestListener

internal class InfoProgressDialogFragment : DialogFragment() {

    /**
     * When this is null, no button gets a click handler and neither button's visibility is changed
     * from what the layout sets.
     */
    private var listener: CarRequestListener? = null
    private lateinit var binding: ImageLottieBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        binding = ImageLottieBinding.inflate(layoutInflater)
        binding.detailText.text = arguments?.getString(TITLE)
        binding.captionText.setHtmlText(arguments?.getString(CONTENT) ?: "")
        // Buttons are only shown when someone listens for the result
        listener?.let { listener ->
            binding.confirmButton.setText(arguments?.getInt(CONFIRMATION_BUTTON) ?: -1)
            binding.confirmButton.setOnClickListener {
                listener.onPositive()
                dismiss()
            }
            // newInstance stores -1 when no secondary button was given, so passing null leaves
            // this button untouched and only the confirm button is shown.
            if (arguments?.getInt(SECONDARY_BUTTON) != -1) {
                binding.secondaryButton.setText(arguments?.getInt(SECONDARY_BUTTON) ?: -1)
                binding.secondaryButton.setOnClickListener {
                    listener.onNegative()
                    dismiss()
                }
                binding.secondaryButton.visibility = View.VISIBLE
            }
            binding.confirmButton.visibility = View.VISIBLE
        }

        if (arguments?.getBoolean(IS_ERROR) == true) {
            binding.iconImage.setImageResource(Drawables.ic_alert)
        }

        binding.lottieAnimation.playAnimation()

        // The inflated layout is the dialog's whole content, so the AlertDialog adds no title or
        // buttons of its own.
        return AlertDialog.Builder(requireContext()).setView(binding.rootView).create()
    }

    fun setListener(listener: CarRequestListener?) {
        this.listener = listener
    }

    companion object InfoProgressFactory {
        private val TAG = InfoProgressDialogFragment::class.java.simpleName
        private const val TITLE = "Title\$InfoProgressDialogFragment"
        private const val CONTENT = "Content\$InfoProgressDialogFragment"
        private const val CONFIRMATION_BUTTON = "ConfirmationButton\$InfoProgressDialogFragment"
        private const val SECONDARY_BUTTON = "SecondaryButton\$InfoProgressDialogFragment"
        private const val IS_ERROR = "IsError\$InfoProgressDialogFragment"

        fun newInstance(
            title: String,
            content: String,
            confirmationButton: Int,
            secondaryButton: Int?,
            isError: Boolean,
            listener: CarRequestListener?
        ): InfoProgressDialogFragment {
            val fragment = InfoProgressDialogFragment()
            val args = Bundle()
            args.putString(TITLE, title)
            args.putString(CONTENT, content)
            args.putInt(CONFIRMATION_BUTTON, confirmationButton)
            args.putBoolean(IS_ERROR, isError)
            // A Bundle int cannot hold null, so a missing secondary button is stored as -1, the
            // value onCreateDialog tests for.
            args.putInt(SECONDARY_BUTTON, secondaryButton ?: -1)
            fragment.arguments = args
            // The listener is not part of the arguments, so it has to be set on each instance that
            // is created.
            fragment.setListener(listener)

            return fragment
        }
    }
}
