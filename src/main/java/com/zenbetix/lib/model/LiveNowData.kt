package com.zenbetix.lib.model

/**
 * Nested page and video records. Every field defaults to an empty string, so the no-argument
 * instance needs no input.
 */
data class LiveNowData(
    val page: PageData = PageData(),
    val video: VideoData = VideoData()
) {
    data class PageData(
        val id: String = "",
        val propic_url: String = ""
    )

    data class VideoData(
        val id: String = "",
        val description: String = "",
        val live_status: String = "",
        val permalink_url: String = ""
    )
}
