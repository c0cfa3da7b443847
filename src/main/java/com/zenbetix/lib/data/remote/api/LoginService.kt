/*
 * Retrofit interface for store account calls: Facebook login, email or phone login, logout and
 * password reset. Each call is sent as form fields or a plain GET against a store URL supplied at
 * runtime. The companion keeps one service: getInstance reuses it, while forceCreateInstance
 * replaces it, so switching to another store URL needs forceCreateInstance.
 */
package com.zenbetix.lib.data.remote.api

import com.zenbetix.lib.model.LoginResult
import com.zenbetix.lib.model.ResetPwdResult
import com.zenbetix.lib.ui.login.WebViewCookieHandler
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface LoginService {
    @FormUrlEncoded
    @POST("index.php?route=facebook/facebook/appLogin")
    fun fbLogin(@Field("fbId") userId: String,
                @Field("fbToken") accessToken: String,
                @Field("noRedirect") noRedirect: String = "1"): Call<LoginResult>

    @FormUrlEncoded
    @POST("index.php?route=api/api_login")
    fun login(@Field("email") username: String,
              @Field("password") password: String,
              @Field("appId") appId: String,
              @Field("uuid") androidID: String,
              @Field("token") token: String,
              @Field("phone_login") phoneLogin: Int): Call<LoginResult>

    @GET("index.php?route=account/logout")
    fun logout(): Call<LoginResult>

    @FormUrlEncoded
    @POST("index.php?route=api/account/forgotten")
    fun resetPwd(@Field("email") email: String): Call<ResetPwdResult>

    companion object {
        var loginService: LoginService? = null

        // shopUrl is read only when no service exists yet; later calls return the first service
        // built even if they pass a different URL.
        fun getInstance(shopUrl: String): LoginService {
            if (loginService == null) {
                val okHttpClient = OkHttpClient.Builder()
                        .cookieJar(WebViewCookieHandler())
                        .build()
                // Retrofit requires the base URL to end in "/"; otherwise baseUrl throws
                // IllegalArgumentException.
                loginService = Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(shopUrl) //Store Url
                        .client(okHttpClient)
                        .build()
                        .create(LoginService::class.java)
            }
            return loginService!!
        }

        // Always builds a new client and service for shopUrl and stores it, so later getInstance
        // calls also use this URL.
        fun forceCreateInstance(shopUrl: String): LoginService {
            if (loginService != null) {
                loginService = null
            }
            val okHttpClient = OkHttpClient.Builder()
                    .cookieJar(WebViewCookieHandler())
                    .build()
            loginService = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(shopUrl) //Store Url
                    .client(okHttpClient)
                    .build()
                    .create(LoginService::class.java)
            return loginService!!
        }
    }
}
