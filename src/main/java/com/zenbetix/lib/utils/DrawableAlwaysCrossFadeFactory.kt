/*
 * Gives Glide one cross-fade transition for drawables, ignoring the data source and whether the
 * resource is the first.
 */
package com.zenbetix.lib.utils

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

/**
 * Cross-fades every drawable resource, whatever its data source.
 * **/
class DrawableAlwaysCrossFadeFactory : TransitionFactory<Drawable> {
    /**
     * Built once and shared by every build call: a 500 ms transition with cross-fade enabled.
     */
    private val resourceTransition = DrawableCrossFadeTransition(500, true)

    override fun build(
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Transition<Drawable> {
        return resourceTransition
    }

}
