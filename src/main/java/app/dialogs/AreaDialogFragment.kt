/*
 * Shows a dialog for picking one area from a spinner, above a line that states either a formatted
 * time or an any-time text. newInstance packs the areas, a default area id and an optional time
 * into the arguments Bundle and sets the listener. onCreateDialog reads them back, fills the
 * spinner from the same list and wires the buttons. Confirm passes the area at the spinner's
 * position to the listener and dismisses; cancel only dismisses.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.adapter.SpinnerAreaAdapter
import app.model.AreaModel
import app.res.Strings
import app.ui.binding.AreaDialogBinding
import listeners.AreaSelectionListener
import res.LayoutIds

class AreaDialogFragment : DialogFragment() {

    private lateinit var binding: AreaDialogBinding

    private var areaListener: AreaSelectionListener<in AreaModel>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        binding = AreaDialogBinding.inflate(layoutInflater)

        // Bundle.getLong yields 0 for a missing key, so a time left out by newInstance reaches the
        // else branch; with no arguments at all the value is null, and the elvis turns it into 0.
        arguments?.getLong(TimeInMillis).let { timeInMillis ->
            binding.timeText.text =
                if ((timeInMillis ?: 0L) > 0) {
                    val timeFormat = DateFormat.getTimeFormat(context)
                    getString(Strings.timeAtFormat, timeFormat.format(timeInMillis))
                }
                else {
                    getString(Strings.anyTimeText)
                }
        }

        // The default id falls back to -1 when absent; the spinner starts on the first area whose
        // id matches it, or on the first area when none does (a -1 selection would leave confirm
        // reading areas[-1]).
        val defaultAreaId = arguments?.getLong(DefaultAreaId, -1L)
        val areas = arguments?.getParcelableArrayList<AreaModel>(Areas).orEmpty()
        val adapter = SpinnerAreaAdapter(requireActivity(), LayoutIds.spinnerSelectedItem, areas)
        binding.areaSpinner.adapter = adapter
        binding.areaSpinner.onItemSelectedListener = adapter
        binding.areaSpinner.setSelection(areas.indexOfFirst { area -> area.areaId == defaultAreaId }.coerceAtLeast(0))
        binding.confirmButton.setOnClickListener { view -> onConfirmClicked(areas, view) }
        binding.cancelButton.setOnClickListener { view -> onCancelClicked(view) }
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    private fun onConfirmClicked(areas: List<AreaModel>, view: View) {
        // The spinner position indexes the same list handed to the adapter, so the area reported
        // is the one shown on screen.
        areaListener?.onAreaSelected(areas[binding.areaSpinner.selectedItemPosition])
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * The listener lives only in this field, not in the arguments, so a fragment recreated from
     * its arguments has none until this is called again.
     */
    fun setAreaListener(listener: AreaSelectionListener<in AreaModel>?) {
        areaListener = listener
    }

    companion object {
        private const val TimeInMillis = "TimeInMillis\$AreaDialogFragment"
        private const val Areas = "Areas\$AreaDialogFragment"
        private const val DefaultAreaId = "DefaultAreaId\$AreaDialogFragment"

        private val TAG = AreaDialogFragment::class.java.simpleName

        val tag: String
            get() = TAG

        /**
         * Areas are copied into an ArrayList because that is the type the Bundle stores; a null
         * time is not stored at all, so it reads back as 0 and shows the any-time text.
         */
        fun newInstance(
            areas: List<AreaModel>,
            defaultAreaId: Long,
            timeInMillis: Long?,
            listener: AreaSelectionListener<in AreaModel>?,
        ): AreaDialogFragment =
            AreaDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(DefaultAreaId, defaultAreaId)
                    putParcelableArrayList(Areas, ArrayList(areas))
                    timeInMillis?.let { time -> putLong(TimeInMillis, time) }
                }

                setAreaListener(listener)
            }
    }
}
