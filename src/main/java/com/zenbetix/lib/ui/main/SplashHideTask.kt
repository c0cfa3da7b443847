/*
 * Fades the splash background to GONE over 500 ms, posting to the UI thread because TimerTask runs
 * on the timer's thread.
 */
package com.zenbetix.lib.ui.main

import android.view.View

import java.util.TimerTask

internal class SplashHideTask(private val outer: AppConfigObserver) : TimerTask() {

    override fun run() {
        outer.homeActivity.runOnUiThread {
            // Does nothing when the binding or splash view is null.
            outer.homeActivity.mViewBinding?.splashBackground?.let {
                outer.homeActivity.fadeVisibility(it, View.GONE, 500)
            }
        }
    }
}
