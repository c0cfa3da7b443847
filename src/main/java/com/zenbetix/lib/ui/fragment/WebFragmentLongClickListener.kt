/*
 * Returning true marks each long press as handled, so the view's default long-press behaviour is
 * skipped.
 */
package com.zenbetix.lib.ui.fragment

import android.view.View

object WebFragmentLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // Consume every long click
        return true
    }
}
