/*
 * On click, dismisses the dialog and opens the login/register popup with a localized message,
 * passing the home activity's shop URL, token and "loginBtns" menu.
 */
package com.zenbetix.lib.ui.main

import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.LangUtils
import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

internal class LoginPermitClickListener(private val outer: AppConfigObserver, val defaultLanguage: String, private val state: State<AppJson>) : AbstractDialog.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // state must be State.Success when clicked, since any other subtype makes this cast throw
        // ClassCastException.
        val label = LangUtils.getLabel(defaultLanguage, (state as State.Success).data.data.label, "@error_login_lack_permit")
        // If no label is found for that key and language, no popup is shown.
        if (label != null) {
            outer.homeActivity.loginRegisterPopup(outer.homeActivity.shopUrl, outer.homeActivity.jsonToken, outer.homeActivity.getMenuByRoute("loginBtns"),
                label)
        }

    }

}
