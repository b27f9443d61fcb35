/*
 * Reports a changed Calendar date, or that the date was cleared.
 */
package listeners

import java.util.Calendar

interface DateListener {

    fun onDateChanged(date: Calendar)
    fun onCleared()
}
