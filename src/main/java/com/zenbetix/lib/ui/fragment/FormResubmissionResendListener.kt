/*
 * Handles the "resend" button of a form-resubmission dialog. It closes the dialog first, then
 * sends the resend message if one was given.
 */
package com.zenbetix.lib.ui.fragment

import android.os.Message
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

internal class FormResubmissionResendListener(
    internal val resend: Message?
) : AbstractDialog.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        resend?.sendToTarget()
    }
}
