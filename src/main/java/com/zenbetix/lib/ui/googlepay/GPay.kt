/*
 * Base with Google Pay turned off. Readiness is reported as false, and both payment calls answer
 * false with PAY_DISABLE right away. GPayEnable overrides all three methods with real Wallet
 * calls.
 */
package com.zenbetix.lib.ui.googlepay

import android.app.Activity
import android.content.Intent

import org.json.JSONException
import org.json.JSONObject

open class GPay(val activity: Activity) {
    private val payDisable : String = "PAY_DISABLE"

    open fun checkGooglePay(callback: CheckGPayCallback) {
        callback.onResult(false)
    }

    @Throws(JSONException::class)
    open fun callDoGooglePay(obj: JSONObject, callback: GPayResultCallback) {
        callback.onResult(false, payDisable)
    }

    open fun loadPaymentResult(
        resultCode: Int,
        data: Intent?,
        callback: GPayResultCallback
    ) {
        callback.onResult(false, payDisable)
    }
}
