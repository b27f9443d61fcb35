// Stand-in for Play services' GoogleApiAvailability (com.google.android.gms:play-services-base),
// which is not in the build: Play services count as available when the package
// com.google.android.gms is installed on the device.
package com.google.android.gms.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleApiAvailability private constructor() {

    /**
     * Only installation is checked in this stub, so it never returns
     * SERVICE_VERSION_UPDATE_REQUIRED or SERVICE_DISABLED, which Play services report for an
     * outdated or disabled install.
     */
    fun isGooglePlayServicesAvailable(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0)
            ConnectionResult.SUCCESS
        } catch (e: PackageManager.NameNotFoundException) {
            ConnectionResult.SERVICE_MISSING
        }
    }

    fun isUserResolvableError(errorCode: Int): Boolean =
        errorCode == ConnectionResult.SERVICE_MISSING ||
            errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||
            errorCode == ConnectionResult.SERVICE_DISABLED

    /**
     * Nothing can install Play services here: completes at once with the current state.
     */
    fun makeGooglePlayServicesAvailable(activity: Activity): Task<Void> =
        if (isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            Tasks.forResult(null)
        } else {
            Tasks.forException(IllegalStateException("Google Play services are not installed"))
        }

    companion object {
        const val GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms"
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance(): GoogleApiAvailability = instance
    }
}
