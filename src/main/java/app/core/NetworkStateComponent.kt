/*
 * Answers isEnabled by asking ConnectivityManager about the active network on every call, with
 * nothing cached.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The StatefulComponent of the remote data sources: enabled while the device has a network
 * connection with internet access.
 */
class NetworkStateComponent(
    private val context: Context
) : StatefulComponent {

    override fun isEnabled(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = connectivityManager.activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        // Either the active network's internet capability or the deprecated connected flag of
        // activeNetworkInfo is enough. With neither, or with no ConnectivityManager, the result is
        // false.
        @Suppress("DEPRECATION")
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true ||
            connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
