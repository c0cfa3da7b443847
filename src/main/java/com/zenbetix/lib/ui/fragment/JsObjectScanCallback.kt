/*
 * Receives a decoded code from the scanner and logs its text. It stores the result under
 * return_data in the shared JSON object, then hands off to JsObjectScanRunnable on the UI thread
 * to deliver it.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import com.budiyev.android.codescanner.DecodeCallback
import com.google.zxing.Result
import org.json.JSONObject

internal class JsObjectScanCallback(
    internal val jsObject: WebFragment.JsObject,
    internal val obj: JSONObject
) : DecodeCallback {
    override fun onDecoded(result: Result) {
        try {
            val tempString = result.text
            Log.d(jsObject.webFragment.TAG, "onDecoded: $tempString")
            obj.put("return_data", result)
            Log.v(jsObject.webFragment.TAG, obj.toString())
            jsObject.webFragment.activity!!.runOnUiThread(JsObjectScanRunnable(this@JsObjectScanCallback))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
