/*
 * Acts as a () -> Factory function that returns the given activity's
 * defaultViewModelProviderFactory each time it is called.
 */
package com.zenbetix.lib.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class HomeActivityDefaultViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
