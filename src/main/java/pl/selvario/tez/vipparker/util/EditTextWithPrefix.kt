/*
 * An edit text that keeps a set prefix in place: setPrefix puts it at the start, and each
 * selection change either restores it or keeps the cursor out of it.
 */
package pl.selvario.tez.vipparker.util

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class EditTextWithPrefix(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var prefix: String? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        if (prefix != null) {
            val indexOfPrefix = this.text?.indexOf(prefix!!, 0, false)
            if (indexOfPrefix != null && indexOfPrefix > 0) {
                if (this.text != null && selStart >= this.text!!.length - prefix!!.length) {
                    setSelection(this.text!!.length - prefix!!.length)
                }
            } else if (indexOfPrefix != null && indexOfPrefix < 0) {
                setPrefix(prefix!!)
            } else if (indexOfPrefix != null && prefix!!.isNotEmpty() && selStart < prefix!!.length) {
                setSelection(prefix!!.length)
            }
        }
    }

    fun setPrefix(newPrefix: String) {
        this.prefix = newPrefix
        // Text that does not start with the prefix is replaced entirely, so "123" becomes "+48"
        // with the cursor after it.
        if (!text.toString().startsWith(newPrefix)) {
            setText(newPrefix)
            setSelection(newPrefix.length)
        }
    }
}
