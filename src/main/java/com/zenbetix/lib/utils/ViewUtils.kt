/*
 * View extensions that set visibility and start or stop a blinking alpha animation; hide uses
 * GONE, which removes the view from layout, while invisible keeps its space.
 */
package com.zenbetix.lib.utils

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

/*
 * View
 * */

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Fades from transparent to opaque over 800 ms and back again, so one blink takes 1.6 s, repeating
 * until stopFlicker clears it.
 */
fun View.flicker() {
    val animation = AlphaAnimation(0.0f, 1.0f)
    animation.duration = 800L
    animation.interpolator = LinearInterpolator()
    animation.repeatCount = Animation.INFINITE
    animation.repeatMode = Animation.REVERSE
    startAnimation(animation)
}

fun View.stopFlicker() {
    clearAnimation()
}
