/*
 * Runs on the UI thread after a completed Google Pay check and passes the JSON object with its
 * return_data flag to the page. The script matches JsObjectGPayExceptionRunnable, and only the
 * logging callback differs.
 */
package com.zenbetix.lib.ui.fragment

internal class JsObjectGPayResultRunnable(
    internal val callback: JsObjectGPayCheckCallback
) : Runnable {
    override fun run() {
        callback.jsObject.webFragment.binding.rootWebView.evaluateJavascript(
            "window.messageHandler.receiveAppMessage(" +
                    "'isGooglePayEnable', " +
                    "'${callback.obj}'" +
                    ");",
            JsObjectGPayResultValueCallback(this)
        )
    }
}
