/*
 * Glide listener for the splash image loaded from cache, which decides how config loading
 * continues. If the cached image fails, initAppConfig is asked to follow with the online-splash
 * action. If it loads, config starts with the no-follow-up action, and the splash background fades
 * out over 500 ms after a 1.5 s pause. Both callbacks return false, so Glide still delivers the
 * result to its target.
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

internal class HomeActivityLoadCacheSplashListener(
    private val activity: HomeActivity,
    private val splash: String
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("loadCacheSplash", "onLoadFailed")
        activity.initAppConfig(activity.ACTION_AFTER_CONFIG_LOAD_ONLINE_SPLASH)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        Log.d("loadCacheSplash", "onResourceReady")
        activity.initAppConfig(activity.ACTION_AFTER_CONFIG_NONE)
        // Keep the splash visible briefly, then fade it out
        Timer("FollowUp", false).schedule(object : TimerTask() {
            override fun run() {
                activity.runOnUiThread {
                    activity.mViewBinding?.also {
                        activity.fadeVisibility(it.splashBackground, View.GONE, 500L)
                    }
                }
            }
        }, 1_500)
        return false
    }
}
