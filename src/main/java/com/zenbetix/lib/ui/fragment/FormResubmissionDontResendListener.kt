/*
 * Handles the "don't resend" button of a form-resubmission dialog. It stops the swipe-refresh
 * spinner, sends the dontResend message if there is one, then closes the dialog.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Message
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

internal class FormResubmissionDontResendListener(
    internal val client: WebFragmentWebClient,
    internal val dontResend: Message?
) : AbstractDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        client.webFragment.binding.swipe.isRefreshing = false
        // Nothing is sent when the message is null.
        dontResend?.sendToTarget()
        di.dismiss()
    }
}
