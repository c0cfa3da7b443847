/*
 * Handles a pick in the file-choice dialog. Item 0 launches the chooser intent built from the
 * page's FileChooserParams under REQUEST_SELECT_FILE, and any other item goes to
 * dispatchTakePictureIntent(0). The dialog closes either way.
 */
package com.zenbetix.lib.ui.fragment

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.webkit.WebChromeClient
import android.widget.Toast
import com.zenbetix.lib.R
import com.zenbetix.lib.ui.main.HomeActivity
import com.zenbetix.lib.utils.Constant

internal class FileChooserOnClickListener(
    internal val chromeClient: WebFragmentChromeClient,
    internal val fileChooserParams: WebChromeClient.FileChooserParams?
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // The first item opens the file chooser, any other takes a photo
        if (i == 0) {
            val intent = fileChooserParams!!.createIntent()
            try {
                (chromeClient.fragment.activity as HomeActivity).checkAutoLogin = false
                chromeClient.fragment.startActivityForResult(intent, Constant.REQUEST_SELECT_FILE)
            } catch (e: ActivityNotFoundException) {
                (chromeClient.fragment.activity as HomeActivity).checkAutoLogin = true
                // With no app to open the intent, the pending upload callback is reset and the
                // user is shown a long toast.
                chromeClient.fragment.resetUploadMessageCallback()
                Toast.makeText(
                    chromeClient.fragment.activity,
                    chromeClient.fragment.getString(R.string.cannot_open_file_chooser),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            // Argument 0 picks the photo path here, while JsObjectScannerRunnable passes 1 for the
            // scanner.
            chromeClient.fragment.dispatchTakePictureIntent(0)
        }
        // Reached after either branch and after a failed launch, because the catch does not
        // rethrow.
        di.dismiss()
    }
}
