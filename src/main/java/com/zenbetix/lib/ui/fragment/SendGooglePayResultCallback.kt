/*
 * Logs the value returned by the resultGooglePay script that ran in the web view, under the owning
 * fragment's TAG.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import android.webkit.ValueCallback

class SendGooglePayResultCallback(private val runnable: SendGooglePayResultRunnable) :
    ValueCallback<String> {
    override fun onReceiveValue(resultGooglePay: String?) {
        Log.i(
            runnable.webFragment.TAG,
            "onReceiveValue resultGooglePay: $resultGooglePay"
        )
    }
}
