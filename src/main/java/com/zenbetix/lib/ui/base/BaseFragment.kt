package com.zenbetix.lib.ui.base

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VM: ViewModel, VB: ViewBinding> :
    Fragment() {
    // View binding of this screen, set in onCreate:
    protected lateinit var mViewBinding: VB

    // Abstract attribute to initial view binding variable:
    abstract val viewBinding: VB

    // Abstract attribute to initial view model variable:
    protected abstract val mViewModel: VM?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mViewBinding is lateinit, so reading it before this point throws. viewBinding is read
        // here once, after super.onCreate.
        mViewBinding = viewBinding
    }
}
