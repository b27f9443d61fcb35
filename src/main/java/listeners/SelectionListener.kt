/*
 * Reports an account location being checked or unchecked, or its selection cleared.
 */
package listeners

import app.model.AccountLocationModel

interface SelectionListener {

    fun onSelectionChanged(accountLocationModel: AccountLocationModel, isChecked: Boolean)
    fun onSelectionCleared(accountLocationModel: AccountLocationModel)
}
