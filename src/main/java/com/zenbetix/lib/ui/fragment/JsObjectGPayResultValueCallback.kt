/*
 * Logs the value returned by the page's receiveAppMessage call after a Google Pay availability
 * result was sent.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import android.webkit.ValueCallback

internal class JsObjectGPayResultValueCallback(
    internal val runnable: JsObjectGPayResultRunnable
) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        Log.i(runnable.callback.jsObject.webFragment.TAG, "onReceiveValue googlePayEnable: $value")
    }
}
