/*
 * Creates VideoViewModel for a ViewModelProvider, using the playlist repository supplied to this
 * factory.
 */
package com.zenbetix.lib.ui.video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenbetix.lib.data.repository.YTPlaylistRepository

class VideoViewModelFactory(
    private val ytPlaylistRepository: YTPlaylistRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only VideoViewModel or one of its supertypes passes this check; any other class throws.
        if (modelClass.isAssignableFrom(VideoViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return VideoViewModel(ytPlaylistRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
