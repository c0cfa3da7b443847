/*
 * Holds one Gson-parsed page of playlist items, with its paging counts and next-page token, all
 * defaulting to empty.
 */
package com.zenbetix.lib.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Video(val status: Boolean = false, val data: VideoItem = VideoItem()) : Serializable {
    /**
     * Gson fills videoPageInfo from the JSON key pageInfo.
     */
    data class VideoItem(
        val items: List<YTPlaylistItem> = listOf(),
        @SerializedName("pageInfo")
        val videoPageInfo: VideoPageInfo = VideoPageInfo(),
        val nextPageToken: String = ""
    ) : Serializable
}
