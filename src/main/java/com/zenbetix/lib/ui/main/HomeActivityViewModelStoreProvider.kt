/*
 * Acts as a () -> ViewModelStore function returning the given activity's viewModelStore on each
 * call.
 */
package com.zenbetix.lib.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class HomeActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
