/*
 * Timer task that moves to the main thread, shows the no-connectivity banner when the activity
 * reports being offline, and then calls handleNetworkChanges and observeAppConfig with the given
 * action.
 */
package com.zenbetix.lib.ui.main

import android.os.Build
import com.zenbetix.lib.R
import com.zenbetix.lib.utils.getColorRes
import com.zenbetix.lib.utils.show
import java.util.TimerTask

internal class HomeActivityInitAppConfigTask(
    private val activity: HomeActivity,
    private val action: Any
) : TimerTask() {
    override fun run() {
        // Views may only be touched from the main thread
        activity.runOnUiThread {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TODO("VERSION.SDK_INT < M")
            }
            // Only the banner depends on connectivity; the two calls below run whether the device
            // is online or offline.
            if (!activity.isOnline(activity)) {
                // Nothing is shown when the binding is null.
                activity.mViewBinding?.also { binding ->
                    binding.textViewNetworkStatus.text = activity.getString(R.string.text_no_connectivity)

                    binding.networkStatusLayout.show()
                    binding.networkStatusLayout.setBackgroundColor(
                        activity.getColorRes(R.color.colorStatusNotConnected))
                }
            }
            activity.handleNetworkChanges()

            activity.observeAppConfig(action)
        }
    }
}
