/*
 * Reacts to app-config states: Loading is ignored, Success builds a non-cancelable two-button
 * dialog whose message, title and button texts come from the config's labels and whose button text
 * color comes from its style, and Error skips the dialog and calls activity.onBackPressed at once.
 * The positive button dismisses the dialog and then calls onBackPressed, while the negative one
 * only dismisses. Any exception thrown while building or styling the dialog is caught and dropped,
 * so no dialog appears and nothing is logged.
 */
package com.zenbetix.lib.ui.main

import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import com.zenbetix.lib.utils.LangUtils
import com.zenbetix.lib.utils.StyleUtils

/**
 * Shows the exit confirmation once app config loads, with the labels of defaultLanguage.
 */
internal class HomeActivityCloseAppDialogObserver(
    private val activity: HomeActivity,
    private val defaultLanguage: String
) : Observer<State<AppJson>> {
    override fun onChanged(state: State<AppJson>) {
        when (state) {
            is State.Loading -> { }
            is State.Success -> {
                try {
                    // Read before the builder is made, so a failed color lookup throws inside the
                    // try and no dialog is shown.
                    val buttonColor = StyleUtils.getColor(state.data.data.style, "Button_Pri")
                    val dialogBuilder = AlertDialog.Builder(activity)
                    dialogBuilder.setMessage(
                        LangUtils.getLabel(
                            defaultLanguage,
                            state.data.data.label,
                            "@text_exit_msg"
                        )
                    )
                        .setCancelable(false)
                        .setPositiveButton(
                            LangUtils.getLabel(
                                defaultLanguage,
                                state.data.data.label,
                                "@text_exit_yes"
                            )
                        ) { dialog, _ ->
                            dialog.dismiss()
                            activity.onBackPressed()
                        }
                        .setNegativeButton(
                            LangUtils.getLabel(
                                defaultLanguage,
                                state.data.data.label,
                                "@text_exit_no"
                            )
                        ) { dialog, _ ->
                            dialog.dismiss()
                            // Action for 'NO' Button
                        }
                    val alert = dialogBuilder.create()
                    alert.setTitle(
                        LangUtils.getLabel(
                            defaultLanguage,
                            state.data.data.label,
                            "@text_exit_title"
                        )
                    )
                    // Must come before getButton: an AlertDialog has no buttons until it is shown,
                    // so getButton would return null and setTextColor would throw.
                    alert.show()
                    // Set Custom Button Color
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(buttonColor)
                    alert.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(buttonColor)
                } catch (_: Exception) { }
            }
            is State.Error -> {
                Log.d("createCloseAppDialog", "Error")
                // No labels are available on Error, so the back action runs without asking for
                // confirmation.
                activity.onBackPressed()
            }
        }
    }
}
