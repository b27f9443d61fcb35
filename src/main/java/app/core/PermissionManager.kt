/*
 * Wraps runtime checks and settings screens for this app's notification permission.
 * requestNotificationPermission launches the caller's permission launcher only on Android 13 or
 * later and only when the permission is missing. The result goes to the caller's registered
 * callback. The other two methods open the system settings pages for this package.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

class PermissionManager(
    private val context: Context
) : ScopedComponent() {

    fun requestNotificationPermission(resultLauncher: ActivityResultLauncher<String>) {
        // Below Android 13, nothing is checked or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val status = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            if (status == PackageManager.PERMISSION_GRANTED) return
            resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // NEW_TASK lets the screen start even when context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }

    fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }
}
