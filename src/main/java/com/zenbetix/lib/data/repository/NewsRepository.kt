/*
 * Passes news page requests straight through to ApiService, returning the unsent Call for the
 * caller to run.
 */
package com.zenbetix.lib.data.repository

import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.model.News

import retrofit2.Call

class NewsRepository(private val apiService: ApiService) {
    fun getNews(pageId: String, nextPageUrl: String, appId: String): Call<News> =
        apiService.getNews(pageId, nextPageUrl, appId)
}
