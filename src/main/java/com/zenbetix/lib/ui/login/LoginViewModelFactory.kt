/*
 * Gives ViewModelProvider a LoginViewModel built over the factory's LoginRepository; a request for
 * any other class throws IllegalArgumentException.
 */
package com.zenbetix.lib.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenbetix.lib.data.repository.LoginRepository

/**
 * Creates the login screen's LoginViewModel over the app's LoginRepository.
 */
class LoginViewModelFactory(private val loginRepository: LoginRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when a supertype is requested, such as ViewModel itself,
        // and that request gets a LoginViewModel too.
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(loginRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
