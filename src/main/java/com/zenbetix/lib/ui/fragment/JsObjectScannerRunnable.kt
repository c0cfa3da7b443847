/*
 * Carries out a scanner command from the page on the UI thread, chosen by the optional action
 * field of the JSON object. The action "close" hides the scanner view, stops any active preview
 * and releases the scanner's resources. Any other action shows the view, then either starts the
 * preview or calls dispatchTakePictureIntent(1) when none is active. With no action the view is
 * toggled, so repeated calls alternate between showing and hiding the scanner.
 */
package com.zenbetix.lib.ui.fragment

import android.util.Log
import android.view.View
import org.json.JSONException
import org.json.JSONObject

internal class JsObjectScannerRunnable(
    internal val jsObject: WebFragment.JsObject,
    internal val obj: JSONObject
) : Runnable {
    override fun run() {
        try {
            // Any action value other than "close" is treated as a start request.
            if (obj.has("action")) {
                if (obj.getString("action") == "close") {
                    Log.v(jsObject.webFragment.TAG, "js action stop preview")
                    jsObject.webFragment.binding.scannerView.visibility = View.GONE
                    if (jsObject.webFragment.mCodeScanner.isPreviewActive) {
                        jsObject.webFragment.mCodeScanner.stopPreview()
                    }
                    // Resources are released even when no preview was running. A running preview
                    // is stopped first.
                    jsObject.webFragment.mCodeScanner.releaseResources()
                } else {
                    Log.v(jsObject.webFragment.TAG, "js action start preview")
                    jsObject.webFragment.binding.scannerView.visibility = View.VISIBLE
                    if (!jsObject.webFragment.mCodeScanner.isPreviewActive) {
                        // An inactive preview goes through dispatchTakePictureIntent(1) rather
                        // than startPreview. The no-action branch does the same.
                        jsObject.webFragment.dispatchTakePictureIntent(1)
                    } else {
                        jsObject.webFragment.mCodeScanner.startPreview()
                    }
                }
            } else {
                // Without an action the scanner view is toggled
                if (jsObject.webFragment.binding.scannerView.visibility == View.VISIBLE) {
                    // If the view is visible with a running preview, the preview is stopped, the
                    // view hidden and resources released. If the view is visible without a
                    // preview, the preview is started again and the view stays shown.
                    if (jsObject.webFragment.mCodeScanner.isPreviewActive) {
                        Log.v(jsObject.webFragment.TAG, "js stop preview")
                        jsObject.webFragment.mCodeScanner.stopPreview()
                        jsObject.webFragment.binding.scannerView.visibility = View.GONE
                        jsObject.webFragment.mCodeScanner.releaseResources()
                    } else {
                        Log.v(jsObject.webFragment.TAG, "js restart preview")
                        jsObject.webFragment.mCodeScanner.startPreview()
                    }
                } else {
                    Log.v(jsObject.webFragment.TAG, "js start preview")
                    jsObject.webFragment.binding.scannerView.visibility = View.VISIBLE
                    // If the view is hidden but the preview is already active, the view is only
                    // made visible again.
                    if (!jsObject.webFragment.mCodeScanner.isPreviewActive) {
                        jsObject.webFragment.dispatchTakePictureIntent(1)
                    }
                }
            }
        } catch (e: JSONException) {
            // A JSON error only prints its trace, and any view or preview changes made before it
            // stay in place.
            e.printStackTrace()
        }
    }
}
