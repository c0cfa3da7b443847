/*
 * Models news as nested value classes: NewsData holds a list of Feeds, and each feed has a
 * creation time and a list of attachments that carry media. Every nested class implements
 * Serializable, so the whole tree can be Java-serialized together, and every field has a default.
 */
package com.zenbetix.lib.model

import java.io.Serializable

/**
 * Built with all defaults, NewsData() has a false status, no feeds and an empty next.
 */
data class NewsData(
        val status : Boolean = false,
        val feeds : List<Feeds> = emptyList(),
        val next : String = ""

) : Serializable {

    data class Feeds(
            val id : String = "",
            val status_type : String = "",
            val message : String = "",
            val picture : String = "",
            val full_picture : String = "",
            val permalink_url : String = "",
            val created_time : NewsCreateTime = NewsCreateTime(),
            val attachments : List<NewsAttach> = emptyList()
    )  : Serializable
    {

        // The date is kept as a raw string and is never parsed here.
        data class NewsCreateTime(
                val date : String = "",
                val timezone_type : Int = 0,
                val timezone : String = ""
        ) : Serializable

        data class NewsAttach(
                val media_type : String = "",
                val media : NewsMedia = NewsMedia(),
                val type : String = "",
                val url : String = "",
                val title : String = "",
                val description : String = ""

        ) : Serializable{

            data class NewsMedia(
                    val source : String = ""
            ) : Serializable
        }
    }
}
