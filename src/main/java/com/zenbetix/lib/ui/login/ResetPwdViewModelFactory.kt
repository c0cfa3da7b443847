/*
 * Builds ResetPwdViewModel instances with the given LoginService for ViewModelProvider.
 */
package com.zenbetix.lib.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenbetix.lib.data.remote.api.LoginService

class ResetPwdViewModelFactory(private val loginService: LoginService) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Requests for ResetPwdViewModel or any of its supertypes succeed, and any other class
        // throws.
        if (modelClass.isAssignableFrom(ResetPwdViewModel::class.java)) {
            return ResetPwdViewModel(loginService) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
