/*
 * Answers the WebView's file-input requests by storing the page's callback in the fragment and
 * showing a list dialog of the fragment's items. That dialog's click listener launches the chooser
 * or camera, and its cancel listener resets the callback.
 */
package com.zenbetix.lib.ui.fragment

import android.app.AlertDialog
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebFragmentChromeClient(
    internal val fragment: WebFragment
) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Stored before the dialog opens, so both listeners can reach it through the fragment.
        fragment.uploadMessage = filePathCallback
        fragment.activity?.let {
            AlertDialog.Builder(it)
            .setItems(
                fragment.items,
                FileChooserOnClickListener(this, fileChooserParams)
            ).setOnCancelListener(
                FileChooserOnCancelListener(this, fileChooserParams)
            ).show()
        }
        // Returning true tells WebView that the app takes charge of filePathCallback.
        return true
    }
}
