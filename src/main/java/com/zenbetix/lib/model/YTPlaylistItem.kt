/*
 * Models one playlist entry as nested serializable snippet data: title, description, owner
 * channel, a standard-size thumbnail and a resource identifier.
 */
package com.zenbetix.lib.model

import java.io.Serializable

data class YTPlaylistItem(val snippet: Snippet = Snippet()) : Serializable {

    data class Snippet(
        val title: String = "",
        val description: String = "",
        val thumbnails: Thumbnails = Thumbnails(),
        val resourceId: ResourceId = ResourceId(),
        val videoOwnerChannelTitle: String = "",
        val videoOwnerChannelId: String = ""
    ) : Serializable {

        /**
         * Only the standard thumbnail size is mapped; its url is empty and its dimensions are zero
         * by default.
         */
        data class Thumbnails(
            val standard: Thumbnail = Thumbnail()
        ) : Serializable {

            data class Thumbnail(
                val url: String = "",
                val width: Int = 0,
                val height: Int = 0
            ) : Serializable
        }

        /**
         * videoId names the entry's video, and kind is kept as a plain string.
         */
        data class ResourceId(val kind: String = "", val videoId: String = "") : Serializable
    }
}
