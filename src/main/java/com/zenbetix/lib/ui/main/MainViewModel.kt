/*
 * Loads the app configuration for observers. getAppConfig collects the repository flow from
 * getAllPosts in viewModelScope, posts a loading state when collection starts, then wraps each
 * emitted item with State.fromResource and posts it, so the UI reads loading first and then each
 * result through the read-only postsLiveData.
 */
package com.zenbetix.lib.ui.main

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenbetix.lib.data.repository.PostRepository
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.State
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(internal val postRepository: PostRepository) : ViewModel() {
    val _postsLiveData = MutableLiveData<State<AppJson>>()
    val postsLiveData: LiveData<State<AppJson>> = _postsLiveData

    fun getAppConfig(context: Context) {
        viewModelScope.launch {
            postRepository.getAllPosts(context)
                .onStart {
                    _postsLiveData.value = State.loading()
                }
                .map {
                    return@map State.fromResource(it)
                }
                .collect {
                    // Setting value directly works because collect runs in viewModelScope's
                    // main-thread context; each call to getAppConfig starts another collection.
                    _postsLiveData.value = it
                }
        }
    }
}
