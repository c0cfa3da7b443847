/*
 * Keeps one shared login state: the logged-in user, how they logged in, and the listeners that
 * receive results. login and logout send their requests through loginService, so it must be set
 * before either is called. The server's answer comes back in a Retrofit callback, which updates
 * the stored user and then notifies the matching listener if one is set.
 */
package com.zenbetix.lib.data.repository

import com.zenbetix.lib.data.remote.api.LoginService
import com.zenbetix.lib.model.LoginResult
import com.zenbetix.lib.model.UserData
import com.facebook.login.LoginManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginRepository {

    companion object {

        private var loginRepository: LoginRepository? = null

        /**
         * Creates the instance on the first call and returns that same one afterwards; its
         * loginService starts out null.
         */
        fun getInstance(): LoginRepository {
            if (loginRepository == null) {
                loginRepository = LoginRepository()
            }

            return loginRepository!!
        }
    }

    var loginService: LoginService? = null

    var user: UserData? = null

    private var onLoginResultListener: OnLoginResultListener? = null
    private var onLogoutResultListener: OnLogoutResultListener? = null

    /**
     * Set from the type passed to login on success; logout reads it to decide whether to also log
     * out of Facebook.
     */
    var loginVia = 0 // 1 = facebook, anything else = form

    fun isLoggedIn(): Boolean {
        return this.user != null
    }

    fun setLoggedInUser(via: Int, user: UserData?) {
        loginVia = via
        this.user = user
    }

    fun getLoggedInUser(): UserData? {
        return user
    }

    fun setOnLoginResultListener(onLoginResultListener: OnLoginResultListener?) {
        this.onLoginResultListener = onLoginResultListener
    }

    fun setOnLogoutResultListener(onLogoutResultListener: OnLogoutResultListener) {
        this.onLogoutResultListener = onLogoutResultListener
    }

    fun logout() {
        // The user is cleared before the server answers, so isLoggedIn returns false even if this
        // call then fails.
        user = null
        loginService!!.logout().enqueue(object : Callback<LoginResult> {
            override fun onResponse(call: Call<LoginResult>, response: Response<LoginResult>) {
                // Facebook logout
                if (loginVia == 1) {
                    LoginManager.getInstance().logOut()
                }

                // Runs for any HTTP response, including non-2xx statuses, and resets loginVia to
                // 0.
                setLoggedInUser(0, null)
                if (onLogoutResultListener != null)
                    onLogoutResultListener!!.onLogoutResult("response", true)
            }

            override fun onFailure(call: Call<LoginResult>, t: Throwable) {
                // loginVia keeps its value here, and the listener still receives true, with from
                // set to "failure".
                if (onLogoutResultListener != null)
                    onLogoutResultListener!!.onLogoutResult("failure", true)
            }
        })
    }

    fun login(
        route: String,
        type: Int,
        username: String,
        password: String,
        realAppID: String,
        androidID: String,
        token: String,
        phoneLogin: Int
    ) {
        // Type 1 sends only username and token to fbLogin; any other value uses the form login
        // with all credentials.
        val call: Call<LoginResult> = if (type != 1) {
            loginService!!.login(username, password, realAppID, androidID, token, phoneLogin)
        } else {
            loginService!!.fbLogin(username, token)
        }

        call.enqueue(object : Callback<LoginResult> {
            override fun onResponse(
                call: Call<LoginResult>,
                response: Response<LoginResult>
            ) {
                // Each branch below assigns a non-null LoginResult, so a set listener is always
                // called.
                var loginResult: LoginResult?

                if (response.isSuccessful) {
                    loginResult = response.body()

                    // Response isn't good
                    // There might be cases that we get NULL response data from server. ;(
                    if (loginResult == null) {
                        // A 2xx status with no body counts as an error, and no user is stored.
                        loginResult = LoginResult(errorMessage = "Empty response")
                    } else {
                        // Response is good
                        // Check whether there's an error
                        if (loginResult.success) {
                            // The user is stored only when the server reports success; for
                            // example, type 1 here makes a later logout also call
                            // LoginManager.logOut.
                            setLoggedInUser(type, loginResult.userData)
                        }
                    }
                } else {
                    // Response isn't good - http status code is not in the range 200..299
                    loginResult = LoginResult(errorMessage = "Error response")
                }

                loginResult.loginVia = type
                if (onLoginResultListener != null) {
                    onLoginResultListener!!.onLoginResult(loginResult)
                }
            }

            override fun onFailure(call: Call<LoginResult>, t: Throwable) {
                // A transport failure leaves the stored user unchanged.
                val loginResult = LoginResult(errorMessage = "Server error")
                loginResult.loginVia = type
                if (onLoginResultListener != null) {
                    onLoginResultListener!!.onLoginResult(loginResult)
                }
            }
        })
    }
}
