/*
 * Forwards a failed Google Pay result and its message to the fragment's sendGooglePayResult. A
 * successful status is not reported from here.
 */
package com.zenbetix.lib.ui.fragment

import com.zenbetix.lib.ui.googlepay.GPayResultCallback

class JsObjectGPayResultCallback(
    internal val jsObject: WebFragment.JsObject
) : GPayResultCallback {
    override fun onResult(status: Boolean, message: String) {
        if (!status) {
            jsObject.webFragment.sendGooglePayResult(false, message)
        }
    }
}
