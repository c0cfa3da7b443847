/*
 * Connects a playlist repository to the UI. The constructor registers a listener that turns each
 * playlist reply into LiveData, while playList, hasRemain, nextPlayList and refreshPlayList pass
 * straight through to the repository. Outcomes of next or refresh calls arrive only through
 * getPlaylistResult and errorMessage, so observers must be attached to see them.
 */
package com.zenbetix.lib.ui.video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbetix.lib.data.repository.OnYTPlaylistResponseListener
import com.zenbetix.lib.data.repository.YTPlaylistRepository
import com.zenbetix.lib.model.Video
import com.zenbetix.lib.model.YTPlaylistItem

import retrofit2.Call
import retrofit2.Response

class VideoViewModel(
    private val ytPlaylistRepository: YTPlaylistRepository
) : ViewModel() {

    var getPlaylistResult = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()

    init {
        // The listener is set once, when the view model is created; postValue lets its callbacks
        // run off the main thread.
        ytPlaylistRepository.setOnYTPlaylistResponseListener(object :
            OnYTPlaylistResponseListener {
            override fun onYTPlaylistResponse(call: Call<Video>, response: Response<Video>) {
                if (response.isSuccessful) {
                    // A successful reply with a null body posts "Empty response" rather than a
                    // status.
                    response.body()?.apply {
                        getPlaylistResult.postValue(this.status)
                    } ?: errorMessage.postValue("Empty response")
                } else errorMessage.postValue("Error response")
            }

            override fun onYTPlaylistFailure(call: Call<Video>, t: Throwable) {
                errorMessage.postValue(t.message)
            }
        })

    }

    val playList: List<YTPlaylistItem>
        get() = ytPlaylistRepository.getListItem()

    fun hasRemain(): Boolean {
        return ytPlaylistRepository.hasRemain()
    }

    fun nextPlayList(appId: String, playlistId: String) {
        ytPlaylistRepository.nextYTPlayList(appId, playlistId)
    }

    fun refreshPlayList(appId: String, playlistId: String) {
        ytPlaylistRepository.refreshYTPlayList(appId, playlistId)
    }

}
