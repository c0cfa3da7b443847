package com.zenbetix.lib.ui.fragment

import org.json.JSONObject

/**
 * Posts the Google Pay result to the page. It touches the WebView, so it must run on the UI
 * thread.
 */
class SendGooglePayResultRunnable(val webFragment: WebFragment, private val obj: JSONObject) : Runnable {
    override fun run() {
        // The JSON text is passed as an escaped JS string literal
        webFragment.binding.rootWebView.evaluateJavascript("window.messageHandler.receiveAppMessage('resultGooglePay', ${JSONObject.quote(obj.toString())});", SendGooglePayResultCallback(this))
    }
}
