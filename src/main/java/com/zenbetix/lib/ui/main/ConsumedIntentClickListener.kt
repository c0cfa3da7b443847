/*
 * Dismisses the dialog on any button click and, when preferences were supplied, stores true under
 * SharedPrefHelper.CONSUMED_INTENT.
 */
package com.zenbetix.lib.ui.main

import android.content.SharedPreferences

import com.zenbetix.lib.utils.SharedPrefHelper

import dev.shreyaspatil.MaterialDialog.AbstractDialog
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface

class ConsumedIntentClickListener(private val sharedPrefs: SharedPreferences?) : AbstractDialog.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // With null preferences the click only dismisses the dialog; apply() writes in the
        // background without returning a result.
        sharedPrefs?.let {
            val editor = it.edit()
            editor.putBoolean(SharedPrefHelper.CONSUMED_INTENT, true)
            editor.apply()
        }

    }
}
