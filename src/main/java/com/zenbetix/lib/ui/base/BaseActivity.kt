package com.zenbetix.lib.ui.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

import com.zenbetix.lib.utils.LocaleHelper

abstract class BaseActivity<VM : ViewModel, VB : ViewBinding> : AppCompatActivity() {
    // View binding of this screen, set in onCreate:
    var mViewBinding: VB? = null
        protected set

    // Abstract attribute to initial view binding variable:
    abstract fun getViewBinding(): VB

    // Abstract attribute to initial view model variable:
    protected abstract val mViewModel: VM?

    override fun attachBaseContext(newBase: Context) {
        // The locale wrapping happens here, before onCreate, so every resource this activity loads
        // resolves through the context LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so mViewBinding stays null until then. Only subclasses
        // can replace it.
        mViewBinding = getViewBinding()
    }
}
