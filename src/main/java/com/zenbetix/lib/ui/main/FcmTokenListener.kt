/*
 * Logs the FCM registration token when the token task completes, formatting it with a string
 * resource from the home activity.
 */
package com.zenbetix.lib.ui.main

import android.util.Log

import com.zenbetix.lib.R
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class FcmTokenListener(private val outer: AppConfigObserver) : OnCompleteListener<String?> {

    override fun onComplete(task: Task<String?>) {
        // Reading task.result on a failed task throws, so log the exception as a warning and
        // return.
        if (!task.isSuccessful) {
            Log.w("HomeActivity", "Fetching FCM registration token failed", task.exception)
            return
        }
        // Get new FCM registration token
        val token = task.result
        // Log
        val msg = outer.homeActivity.getString(R.string.msg_token_fmt, token)
        Log.d("FirebaseMessaging", msg)
    }


}
