/*
 * Retrofit interface for the main API at Constant.APP_URL_API, covering news feed pages, push
 * history and video playlist pages. Each method returns an unstarted Call that the caller must
 * enqueue or execute. One lazily built instance is shared through the companion, and its client
 * keeps cookies through WebViewCookieHandler.
 */
package com.zenbetix.lib.data.remote.api

import com.zenbetix.lib.model.News
import com.zenbetix.lib.model.PushHistory
import com.zenbetix.lib.model.Video
import com.zenbetix.lib.ui.login.WebViewCookieHandler
import com.zenbetix.lib.utils.Constant
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    /**
     * Paths are relative to the base URL, and action defaults to the feed endpoint. Callers pass
     * the page id, the next page's URL and the app id.
     */
    @GET("webapi.php?")
    fun getNews(@Query("pageId") pageId: String,
                @Query("nextPageUrl") nextPageUrl: String,
                @Query("appId") appId: String,
                @Query("action") action: String = "feed/facebook"): Call<News>

    /**
     * start, memberId and appId must be given; size is sent as "0" and action as getPushHistory
     * unless the caller overrides them.
     */
    @GET("index.php?")
    fun getPushHistory(@Query("start") start: String,
                       @Query("size") size: String = "0",
                       @Query("memberId") userId: String,
                       @Query("appId") appId: String,
                       @Query("action") action: String = "getPushHistory"): Call<PushHistory>

    @GET("webapi.php?")
    fun getVideo(@Query("playlistId") playlistId: String,
                 @Query("nextPageToken") nextPageToken: String,
                 @Query("appId") appId: String,
                 @Query("action") action: String = "video/youtube"): Call<Video>

    companion object {
        var apiService: ApiService? = null

        // Built on the first call and reused after that; because apiService is a public var,
        // setting it to null makes the next call build a new client and service.
        fun getInstance(): ApiService {
            if (apiService == null) {
                val okHttpClient = OkHttpClient.Builder()
                        .cookieJar(WebViewCookieHandler())
                        .build()
                apiService = Retrofit.Builder()
                        .baseUrl(Constant.APP_URL_API)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build()
                        .create(ApiService::class.java)
            }
            return apiService!!
        }
    }
}
