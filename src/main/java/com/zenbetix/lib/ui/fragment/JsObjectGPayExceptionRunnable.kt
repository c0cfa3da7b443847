/*
 * Sends the JSON object, holding return_data false after an ApiException, to the page's
 * window.messageHandler.receiveAppMessage as an "isGooglePayEnable" message.
 */
package com.zenbetix.lib.ui.fragment

internal class JsObjectGPayExceptionRunnable(
    internal val callback: JsObjectGPayCheckCallback
) : Runnable {
    override fun run() {
        callback.jsObject.webFragment.binding.rootWebView.evaluateJavascript(
            "window.messageHandler.receiveAppMessage(" +
                    "'isGooglePayEnable', " +
                    "'${callback.obj}'" +
                    ");",
            JsObjectGPayExceptionValueCallback(this)
        )
    }
}
