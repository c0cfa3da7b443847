/*
 * Hides the given network status layout when the animation it listens to ends, whether that
 * animation finished or was cancelled.
 */
package com.zenbetix.lib.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.LinearLayout
import com.zenbetix.lib.utils.hide

internal class HomeActivityNetworkStatusAnimatorListener(
    private val layout: LinearLayout
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.hide()
    }
}
