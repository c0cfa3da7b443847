/*
 * Fetches a playlist from ApiService one page at a time and caches the items, the latest page
 * token and page info. refreshYTPlayList sends an empty token, and nextYTPlayList sends the token
 * saved from the previous reply. The async callback updates this state before calling the
 * listener, so the listener reads fresh values through the getters. hasRemain compares the number
 * of items held with the total from the last page info.
 */
package com.zenbetix.lib.data.repository

import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.model.Video
import com.zenbetix.lib.model.VideoPageInfo
import com.zenbetix.lib.model.YTPlaylistItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class YTPlaylistRepository (private val apiService: ApiService) {

    private var onYTPlaylistResponseListener: OnYTPlaylistResponseListener? = null

    fun setOnYTPlaylistResponseListener(onYTPlaylistResponseListener: OnYTPlaylistResponseListener?) {
        this.onYTPlaylistResponseListener = onYTPlaylistResponseListener
    }

    private var currentSize: Int = 0
    private var listItem: MutableList<YTPlaylistItem> = mutableListOf()
    /**
     * Token returned by the last successful reply; nextYTPlayList sends it to ask for the
     * following page.
     */
    private var nextPageToken: String = ""
    private var videoPageInfo: VideoPageInfo = VideoPageInfo()

    fun getCurrentSize(): Int {
        return currentSize
    }

    fun getNextPageToken(): String {
        return nextPageToken
    }

    fun getVideoPageInfo(): VideoPageInfo {
        return videoPageInfo
    }

    /**
     * Returns the cache itself, so callers see later pages appended to it.
     */
    fun getListItem(): MutableList<YTPlaylistItem> {
        return listItem
    }

    fun nextYTPlayList(appId: String, playlistId: String) {
        getRemoteYTPlayList(appId, playlistId, getNextPageToken(), false)
    }

    fun refreshYTPlayList(appId: String, playlistId: String) {
        getRemoteYTPlayList(appId, playlistId, "", true)
    }

    private fun getRemoteYTPlayList(appId: String, playlistId: String, nextPageToken: String, isRefresh: Boolean) {
        apiService.getVideo(playlistId, nextPageToken, appId)
            .enqueue(object : Callback<Video> {
                override fun onResponse(call: Call<Video>, response: Response<Video>) {
                    if (response.isSuccessful) {
                        val youTube = response.body()
                        if (youTube != null && youTube.status) {
                            // The reset happens only on a successful refresh reply, so a failed
                            // refresh leaves the old list in place.
                            if (isRefresh) {
                                this@YTPlaylistRepository.nextPageToken = ""
                                currentSize = 0
                                listItem.clear()
                            }
                            // The new token replaces the old one, so the next call continues from
                            // this page.
                            this@YTPlaylistRepository.nextPageToken = youTube.data.nextPageToken
                            videoPageInfo = youTube.data.videoPageInfo
                            currentSize += youTube.data.items.size
                            listItem.addAll(youTube.data.items)
                        }
                    }
                    // Called for every HTTP reply, including unsuccessful or status-false ones, so
                    // the listener must inspect the response.
                    onYTPlaylistResponseListener?.onYTPlaylistResponse(call, response)
                }

                override fun onFailure(call: Call<Video>, t: Throwable) {
                    onYTPlaylistResponseListener?.onYTPlaylistFailure(call, t)
                }
            })
    }

    /**
     * True while fewer items are held than totalResults; e.g. 20 of 45 gives true and 45 of 45
     * gives false. Before any reply, it uses the default VideoPageInfo's total.
     */
    fun hasRemain() : Boolean {
        return currentSize < getVideoPageInfo().totalResults
    }
}
