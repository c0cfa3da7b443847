/*
 * Logs whatever the page's receiveAppMessage call returned after the Google Pay exception report.
 * The value is used only for logging.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import android.webkit.ValueCallback

internal class JsObjectGPayExceptionValueCallback(
    internal val runnable: JsObjectGPayExceptionRunnable
) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        Log.i(runnable.callback.jsObject.webFragment.TAG, "onReceiveValue googlePayDisable: $value")
    }
}
