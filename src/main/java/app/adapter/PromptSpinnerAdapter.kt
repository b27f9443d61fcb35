/*
 * Wraps another SpinnerAdapter and adds a prompt row at position 0, moving every delegate item
 * down by one. Each position-based method handles 0 itself and otherwise forwards position - 1.
 * Observers are registered on the delegate, so its change notifications reach the spinner
 * directly. The prompt row is disabled, has a null item and id -1, and uses promptLayout in the
 * closed spinner and dropDownLayout, or a blank View, in the open list.
 */
package app.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import app.R

class PromptSpinnerAdapter : SpinnerAdapter, ListAdapter {

    private val delegate: SpinnerAdapter
    private val inflater: LayoutInflater
    private val promptLayout: Int
    private val dropDownLayout: Int
    private val context: Context
    private val promptText: Int

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getCount(): Int {
        // An empty delegate gives 0, so the prompt row is hidden too; otherwise 3 delegate items
        // give 4 rows.
        return if (delegate.count == 0) 0 else delegate.count + 1
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        return if (position == 0) {
            val dropDownLayout = dropDownLayout
            // -1 is what the four-argument constructor passes.
            if (dropDownLayout == -1) {
                View(context)
            } else {
                inflater.inflate(
                    dropDownLayout,
                    parent,
                    false
                )
            }
        } else {
            // convertView is never passed on, so the delegate builds a new view for every call.
            delegate.getDropDownView(position - 1, null, parent)
        }
    }

    override fun getItem(position: Int): Any? {
        return if (position == 0) null else delegate.getItem(position - 1)
    }

    override fun getItemId(position: Int): Long {
        // Position 0 yields -1.
        return if (position >= 1) delegate.getItemId(position - 1) else (position - 1).toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // One shared view type, matching getViewTypeCount.
        return 0
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        if (position == 0) {
            val view: View = inflater.inflate(promptLayout, parent, false)
            // The !! throws if promptLayout has no prompt_text view.
            view.findViewById<TextView>(
                R.id.prompt_text
            )!!.setText(promptText)

            return view
        }

        return delegate.getView(position - 1, null, parent)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return delegate.hasStableIds()
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun isEnabled(position: Int): Boolean {
        // Only the prompt row is disabled, which is why areAllItemsEnabled returns false.
        return position != 0
    }

    override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {
        delegate.registerDataSetObserver(dataSetObserver)
    }

    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {
        delegate.unregisterDataSetObserver(dataSetObserver)
    }

    constructor(
        spinnerAdapter: SpinnerAdapter,
        promptLayout: Int,
        dropDownLayout: Int,
        context: Context,
        promptText: Int
    ) {
        this.delegate = spinnerAdapter
        this.promptLayout = promptLayout
        this.dropDownLayout = dropDownLayout
        this.context = context
        this.promptText = promptText
        inflater = LayoutInflater.from(context)
    }

    /**
     * If the prompt view does not have a drop-down variant, use this constructor instead
     */
    constructor(
        spinnerAdapter: SpinnerAdapter,
        promptLayout: Int,
        context: Context,
        promptText: Int
    ) : this(spinnerAdapter, promptLayout, -1, context, promptText)
}
