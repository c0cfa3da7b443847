/*
 * Builds NewsViewModel with the given repository for a ViewModelProvider and rejects any other
 * requested class with IllegalArgumentException.
 */
package com.zenbetix.lib.ui.news

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenbetix.lib.data.repository.NewsRepository

class NewsViewModelFactory(private val newsRepository: NewsRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype of NewsViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(NewsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return NewsViewModel(newsRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
