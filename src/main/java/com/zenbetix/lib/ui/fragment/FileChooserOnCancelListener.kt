/*
 * When the file-choice dialog is cancelled, logs the cancel under the fragment's tag, resets the
 * fragment's pending upload callback and then dismisses the dialog.
 */
package com.zenbetix.lib.ui.fragment

import android.content.DialogInterface
import android.util.Log
import android.webkit.WebChromeClient

internal class FileChooserOnCancelListener(
    internal val chromeClient: WebFragmentChromeClient,
    internal val fileChooserParams: WebChromeClient.FileChooserParams?
) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        Log.v(chromeClient.fragment.TAG, chromeClient.fragment.TAG + " # onCancel")
        chromeClient.fragment.resetUploadMessageCallback()
        di.dismiss()
    }
}
