/*
 * Holds the app's configuration as a tree of Kotlin data classes: a Data root with a Manifest,
 * three menu lists and two raw JSON objects. Menus nest through their children list, and each menu
 * carries a Config and a Content that group smaller value types. Every property has a default, so
 * fields absent from the input still get empty strings, lists or objects. Every class is
 * Serializable, so the whole tree can be passed as a single object.
 */
package com.zenbetix.lib.model

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates an adapter for this class; style and label keep their JSON as generic objects
 * rather than as typed fields.
 */
@JsonClass(generateAdapter = true)
data class Data(
    val manifest: Manifest = Manifest(),
    val leftMenuTop: List<Menu> = listOf(),
    val leftMenu: List<Menu> = listOf(),
    val bottomMenu: List<Menu> = listOf(),
    val style: JsonObject = JsonObject(),
    val label: JsonObject = JsonObject()
) : Serializable {
    /**
     * shopUrl is the only var here, so it can be reassigned after parsing while the other fields
     * stay fixed.
     */
    data class Manifest(
        val appId: String = "",
        val appName: String = "",
        val icon: String = "",
        val splash: String = "",
        val fbPageId: String = "",
        val isPromoteApp: Boolean = false,
        val status: String = "",
        val defaultLanguage: String = "",
        val language: List<Language> = listOf(),
        val navLogo: String = "",
        val titleLogo: String = "",
        val shopMode: String = "",
        var shopUrl: String = "",
        val defaultRoute: String = ""
    ) : Serializable {
        data class Language(
            val webLocale: String = "",
            val locale: String = "",
            val name: String = ""
        ) : Serializable
    }

    data class Menu(
        val route: String = "",
        val name: String = "",
        val icon: String = "",
        val action: String = "",
        val config: Config = Config(),
        val content: Content = Content(),
        val children: List<Menu> = listOf(),
    ) : Serializable {
        // Copies the menu, keeping only the content's category and URL parameter; children are dropped
        constructor(source: Menu) : this(
            source.route,
            source.name,
            source.icon,
            source.action,
            source.config,
            Content(categoryId = source.content.categoryId, urlParam = source.content.urlParam)
        )
        /**
         * Writes this menu to a JSON string with Gson and parses it back, so the copy rebuilds its
         * content and children and shares no instance with the source; changing the copy's var url
         * then leaves the original untouched.
         */
        fun deepCopy():Menu{
            return Gson().fromJson(Gson().toJson(this), this.javaClass)
        }
    }

    data class Config(
        val beforeLogin: Boolean = false,
        val afterLogin: Boolean = false,
        val visible: Visible = Visible()
    ) : Serializable

    data class Visible(
        val customer_group: List<String> = listOf(),
    ) : Serializable

    data class UrlParam(
        val route: String = "",
        val path: String = "",
    ) : Serializable

    /**
     * url is the only var field here; every other field is fixed once the object is built.
     */
    data class Content(
        val categoryId: String = "",
        val urlParam: UrlParam = UrlParam(),
        val banner: List<Banner> = listOf(),
        var url: String = "",
        val id: String = "",
        val platform: String = "",
        val type: String = "",
        val fbFeedHashTagFilter: Boolean = false,
        val pageId: String = "",
        val listUrl: String = "",
        val contactTypes: List<ContactType> = listOf(),
        val office: List<Office> = listOf(),
        val loginMethods: List<String> = listOf()
    ) : Serializable {
        data class Banner(
            val imageUrl: String = "",
            val width: String = "",
            val height: String = "",
            val action: Boolean = false
        ) : Serializable

        data class ContactType(
            val contactType: String = "",
            val value: String = ""
        ) : Serializable

        data class Office(
            val id: String = "",
            val name: String = "",
            val address1: String = "",
            val address2: String = "",
            val phoneNumber: String = "",
            val officeHour: String = "",
            val map: List<String> = listOf()
        ) : Serializable
    }
}
