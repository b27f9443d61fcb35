/*
 * Backs a spinner with a fixed list of strings. It draws the closed spinner as a tinted icon plus
 * label, and draws each dropdown row with its selected state highlighted. It records the selected
 * position itself, as the spinner's item-selected listener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.ui.util.getColorValue
import app.ui.util.tintDrawable
import res.ColorResources
import res.LayoutIds
import ui.viewholders.IconLabelHolder
import ui.viewholders.RowViewRefs

class SpinnerStringAdapter(
    context: Context, resource: Int, private val entries: List<String>
) : ArrayAdapter<String>(context, resource), AdapterView.OnItemSelectedListener {

    /**
     * Stays 0 until onItemSelected runs, which needs this adapter to be registered as the
     * spinner's OnItemSelectedListener.
     */
    private var selectedPosition: Int = 0

    /**
     * Reads from entries instead of ArrayAdapter's own storage, so entries and getCount define the
     * items.
     */
    override fun getItem(position: Int): String {
        return entries[position]
    }

    override fun getCount(): Int {
        return entries.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: RowViewRefs
        val view: View

        // A recycled view keeps its RowViewRefs in the tag, so rows are inflated only when no view
        // is offered.
        if (convertView == null) {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(LayoutIds.spinnerDropdownItem, parent, false)
            holder = RowViewRefs(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as RowViewRefs
        }

        holder.textView.text = entries[position]
        // The extra view is removed from the layout on the last entry only.
        holder.extraView.visibility = if (position == count - 1)  View.GONE else View.VISIBLE
        // The selected row gets the selected background and uses the item background colour for
        // its text, so the text contrasts with the highlight.
        holder.rootView.setBackgroundResource(if (position == selectedPosition) ColorResources.selectedBackground else ColorResources.itemBackground)
        holder.textView.setTextColor(context.getColorValue( if (position == selectedPosition) ColorResources.itemBackground else ColorResources.itemText ))

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: IconLabelHolder
        val view: View

        if (convertView == null) {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(LayoutIds.spinnerSelectedItem, parent, false)
            holder = IconLabelHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as IconLabelHolder
        }

        holder.textView.text  = entries[position]
        // Tints the image view's current drawable with the icon tint every time the closed view is
        // bound.
        holder.imageView.drawable.tintDrawable(ColorResources.iconTint,context)
        return view
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectedPosition = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) { }
}
