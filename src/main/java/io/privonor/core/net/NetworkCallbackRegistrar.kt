/*
 * Registers a connectivity callback that reports networks with internet capability to the given
 * AutoInitAction through NetworkAvailableCallback.
 */
package io.privonor.core.net

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import androidx.core.content.ContextCompat

internal class NetworkCallbackRegistrar(networkCallbackListener: AutoInitAction): () -> Unit{

    private val networkListener = networkCallbackListener

    override fun invoke() {
        val connectivityManager =
            ContextCompat.getSystemService(ServiceLocator.appContext(), ConnectivityManager::class.java)

        val networkCallback = NetworkAvailableCallback(networkListener, connectivityManager)
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        // If the ConnectivityManager service is unavailable, nothing is registered and no error is
        // raised. Each invoke registers a further callback.
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
    }

}
