/*
 * Lets the user pick a time either later today or tomorrow and reports it as a Calendar to a
 * DateListener. newInstance stores the button label resource ids and sets the listener;
 * onCreateDialog reads the labels and preselects the today option. Confirm checks the picked time
 * against the current moment. If the check fails, it shows a toast and keeps the dialog open;
 * otherwise it passes the ride Calendar on and dismisses. Cancel calls onCleared and dismisses.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.res.Strings
import app.ui.binding.TimePickerRadioBinding
import app.ui.util.showToast
import listeners.DateListener
import java.util.Calendar

class CustomTimePickerDialogFragment : DialogFragment() {

    private lateinit var binding: TimePickerRadioBinding

    private var listener: DateListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        binding = TimePickerRadioBinding.inflate(layoutInflater)

        binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
        binding.firstOption.isChecked = true
        // The elvis fallbacks apply only when there are no arguments at all; newInstance always
        // stores both keys.
        binding.confirmButton.setText(arguments?.getInt(ConfirmButton) ?: Strings.defaultConfirmLabel)
        binding.confirmButton.setOnClickListener { view -> onConfirmClicked(view) }
        binding.cancelButton.setText(arguments?.getInt(DeclineButton) ?: Strings.cancelLabel)
        binding.cancelButton.setOnClickListener { view -> onCancelClicked(view) }

        return AlertDialog.Builder(requireActivity())
            .setView(binding.rootView)
            .create()
    }

    private fun onConfirmClicked(view: View) {
        val rideCalendar = Calendar.getInstance()
        val hour = binding.timePicker.hour
        val minute = binding.timePicker.minute
        // Built from the current instant, so it keeps the current seconds and milliseconds; only
        // the hour and minute change.
        val chosenCalendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }

        // First option: a time later today; otherwise tomorrow, no later than one day from now.
        if (binding.firstOption.isChecked) {
            // Example: at 14:30:20, picking 14:30 yields a time that is not after the fresh now,
            // so the current minute is rejected, while 14:31 passes.
            if (chosenCalendar.timeInMillis <= Calendar.getInstance().timeInMillis) {
                view.context.showToast(Strings.pastTimeError)
                return
            }
        }
        else {
            rideCalendar.add(Calendar.DAY_OF_MONTH, 1)
            chosenCalendar.add(Calendar.DAY_OF_MONTH, 1)

            // Both calendars moved one day, so the limit is the current time of day tomorrow: at
            // 14:30, picking 10:00 passes and 16:00 fails.
            if (chosenCalendar.timeInMillis > rideCalendar.timeInMillis) {
                view.context.showToast(Strings.timeBeyondTomorrowError)
                return
            }
        }

        // Apply the chosen time to the ride day.
        rideCalendar.apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }

        // rideCalendar is today in the first branch and tomorrow in the second, set to the chosen
        // hour and minute.
        listener?.onDateChanged(rideCalendar)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        listener?.onCleared()
        dismiss()
    }

    fun setListener(listener: DateListener?) {
        this.listener = listener
    }

    companion object {
        private const val ConfirmButton = "ConfirmButton\$CustomTimePickerDialogFragment"
        private const val DeclineButton = "DeclineButton\$CustomTimePickerDialogFragment"

        private val TAG = CustomTimePickerDialogFragment::class.java.simpleName

        val tag: String
            get() = TAG

        fun newInstance(
            @StringRes confirmButtonText: Int = Strings.defaultLabel,
            @StringRes declineButtonText: Int = Strings.cancelLabel,
            listener: DateListener? = null,
        ): CustomTimePickerDialogFragment =
            CustomTimePickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ConfirmButton, confirmButtonText)
                    putInt(DeclineButton, declineButtonText)
                }

                setListener(listener)
            }
    }
}
