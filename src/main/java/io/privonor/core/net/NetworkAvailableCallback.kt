package io.privonor.core.net

import android.net.ConnectivityManager
import android.net.Network

internal class NetworkAvailableCallback(
    private val callback: AutoInitAction,
    private val connectivityManager: ConnectivityManager?
) : ConnectivityManager.NetworkCallback() {

    /**
     * Runs the action once a network is available, then unregisters so later networks do not
     * repeat it.
     */
    override fun onAvailable(network: Network) {
        callback.invoke()
        connectivityManager?.unregisterNetworkCallback(this)
    }

    override fun onLost(network: Network) {
        // Do nothing
    }
}
