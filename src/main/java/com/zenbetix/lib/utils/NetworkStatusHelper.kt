/*
 * Exposes connectivity as a LiveData<Boolean>: a network callback built at construction posts true
 * when a network becomes available and false when one is lost. The callback is registered only
 * while the LiveData has active observers and unregistered when the last one goes away, so no
 * system callback is held while nobody listens. The companion's get hands out one shared instance.
 */
package com.zenbetix.lib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData

class NetworkStatusHelper constructor(context: Context) : LiveData<Boolean>() {
    private val connectivityManager: ConnectivityManager
    private val connectivityManagerCallback: ConnectivityManager.NetworkCallback

    init {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManagerCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // postValue is used instead of setValue because ConnectivityManager invokes these
                // callbacks on its own background thread, not the main thread.
                postValue(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                postValue(false)
            }
        }
    }

    override fun onActive() {
        super.onActive()
        if (Build.VERSION.SDK_INT >= 24) {
            connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback)
        } else {
            // Below API 24 registerDefaultNetworkCallback does not exist, so a plain request is
            // used; callbacks then arrive for each matching network, not only the default one.
            val networkRequest: NetworkRequest = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(networkRequest, connectivityManagerCallback)
        }
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback)
    }

    companion object {
        private lateinit var sInstance: NetworkStatusHelper

        fun get(context: Context): NetworkStatusHelper {
            // The first Context passed is kept for the lifetime of the process; later calls ignore
            // their argument.
            sInstance = if (::sInstance.isInitialized) {
                sInstance
            } else {
                NetworkStatusHelper(
                    context
                )
            }
            return sInstance
        }
    }
}
