package com.zenbetix.lib.data.repository

import com.zenbetix.lib.model.LoginResult

/**
 * Called once per login attempt, including network failures. The empty default body lets
 * implementers skip handling.
 */
interface OnLoginResultListener {
    /**
     * Callback method when the login action is completed
     * @param result [LoginResult.success] is true when the login is successful.
     * After login is successful, you should call [LoginRepository.getLoggedInUser] to get the user data.
     * Otherwise, check [LoginResult.errorCode] and [LoginResult.errorMessage]
     * to identify which error has happened.
     * @see LoginRepository.getLoggedInUser
     */
    fun onLoginResult(result: LoginResult) {}
}
