/*
 * Receives the outcome of the Google Pay availability check and stores it under return_data in the
 * shared JSON object. It then posts to the UI thread so the page is told the result.
 */
package com.zenbetix.lib.ui.fragment

import com.zenbetix.lib.ui.googlepay.CheckGPayCallback
import com.google.android.gms.common.api.ApiException
import org.json.JSONObject

class JsObjectGPayCheckCallback(
    internal val jsObject: WebFragment.JsObject,
    internal val obj: JSONObject
) : CheckGPayCallback {
    override fun onResult(result: Boolean) {
        obj.put("return_data", result)
        // WebView calls must run on the UI thread, so the report is posted with runOnUiThread.
        jsObject.webFragment.activity!!.runOnUiThread(JsObjectGPayResultRunnable(this@JsObjectGPayCheckCallback))
    }

    override fun onException(exception: ApiException) {
        // Any ApiException is reported to the page as unavailable.
        obj.put("return_data", false)
        jsObject.webFragment.activity!!.runOnUiThread(JsObjectGPayExceptionRunnable(this@JsObjectGPayCheckCallback))
    }
}
