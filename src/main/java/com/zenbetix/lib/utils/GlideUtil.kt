/*
 * Checks whether a context can still take Glide loads; non-activity contexts always pass.
 */
package com.zenbetix.lib.utils

import android.app.Activity
import android.content.Context

class GlideUtil {

    fun Context.isValidGlideContext(): Boolean {
        return if (this is Activity) {
            !(this.isDestroyed || this.isFinishing)
        } else true
    }

}
