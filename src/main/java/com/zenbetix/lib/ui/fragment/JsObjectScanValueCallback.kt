/*
 * Logs the value returned by the page's receiveAppMessage call after a scan result was delivered.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import android.webkit.ValueCallback

internal class JsObjectScanValueCallback(
    internal val runnable: JsObjectScanRunnable
) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        Log.i(runnable.callback.jsObject.webFragment.TAG, "onReceiveValue: $value")
    }
}
