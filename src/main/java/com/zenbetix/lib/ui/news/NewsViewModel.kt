/*
 * Fetches one page of news asynchronously through the repository's Retrofit call and reports the
 * outcome on two LiveData streams, the News on success or a message otherwise. Each request posts
 * to exactly one of them, so observers should watch both.
 */
package com.zenbetix.lib.ui.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbetix.lib.data.repository.NewsRepository
import com.zenbetix.lib.model.News

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsViewModel(private val newsRepository: NewsRepository) : ViewModel() {

    /**
     * A 2xx reply with no body posts null here, so observers must handle null.
     */
    val newsLiveData: MutableLiveData<News?> = MutableLiveData()

    val errorMessage = MutableLiveData<String?>()

    fun getNews(pageId: String, nextPageUrl: String, appId: String) {
        val call = newsRepository.getNews(pageId, nextPageUrl, appId)
        call.enqueue(object : Callback<News> {
            override fun onResponse(call: Call<News>, response: Response<News>) {
                // Retrofit calls onResponse for non-2xx replies too; those go to errorMessage.
                if (response.isSuccessful) newsLiveData.postValue(response.body())
                else errorMessage.postValue("Error response")
            }

            override fun onFailure(call: Call<News>, t: Throwable) {
                // The throwable's message can itself be null.
                errorMessage.postValue(t.message)
            }
        })
    }
}
