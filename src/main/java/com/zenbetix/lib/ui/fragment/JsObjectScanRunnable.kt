package com.zenbetix.lib.ui.fragment

import org.json.JSONObject

internal class JsObjectScanRunnable(
    internal val callback: JsObjectScanCallback
) : Runnable {
    /**
     * Posted to the UI thread by onDecoded after return_data has been set on obj.
     */
    override fun run() {
        // The scanned text is untrusted, so it is passed as a quoted string literal
        callback.jsObject.webFragment.binding.rootWebView.evaluateJavascript(
            "window.messageHandler.receiveAppMessage(" +
                    "'scanReceived', " +
                    JSONObject.quote(callback.obj.toString()) +
                    ");",
            JsObjectScanValueCallback(this)
        )
    }
}
