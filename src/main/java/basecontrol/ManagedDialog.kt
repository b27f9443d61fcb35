package basecontrol

import android.util.Log
import androidx.fragment.app.DialogFragment

/**
 * A dialog requested by a screen, with the tag it is shown under and whether a later dialog may
 * replace it.
 */
class ManagedDialog(val dialogFragment: DialogFragment, val tag: String, val isReplaceable: Boolean)

/**
 * Logs that a screen reached a session step (forced log-out, push refresh).
 */
fun logTest(source: Any) {
    Log.d(source.javaClass.simpleName, "session event")
}
