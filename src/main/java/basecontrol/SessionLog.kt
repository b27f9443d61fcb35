/*
 * Writes one debug log line tagged with the caller's simple class name.
 */
package basecontrol

import android.util.Log

/**
 * Logs that a screen reached a session step (forced log-out, push refresh).
 */
fun logSessionEvent(source: Any) {
    Log.d(source.javaClass.simpleName, "session event")
}
