/*
 * Glide listener for the splash image loaded from the network; unlike the cache listener, it never
 * starts config loading and only hides the splash. On failure the splash background fades out at
 * once over 500 ms on the main thread. On success it stays for 1.5 s first, so the loaded image is
 * seen. Both callbacks return false, leaving Glide to deliver the result to its target.
 */
package com.zenbetix.lib.ui.main

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.Timer
import java.util.TimerTask

internal class HomeActivityLoadOnlineSplashListener(
    private val activity: HomeActivity,
    private val splash: String
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("loadOnlineSplash", "onLoadFailed")
        activity.runOnUiThread {
            activity.mViewBinding?.also {
                activity.fadeVisibility(it.splashBackground, View.GONE, 500L)
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("loadOnlineSplash", "onResourceReady")
        // Keep the splash visible briefly, then fade it out
        Timer("FollowUp", false).schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    // Checked when the timer fires, because the binding may be null by the end of
                    // the 1.5 s wait.
                    activity.mViewBinding?.also {
                        activity.fadeVisibility(it.splashBackground, View.GONE, 500L)
                    }
                }
            }
        }, 1_500)
        return false
    }
}
