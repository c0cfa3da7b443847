/*
 * Moshi adapter methods that write a Token as a single JSON string value holding Gson's
 * serialization of it, and parse that string back.
 */
package com.zenbetix.lib.model

import com.google.gson.Gson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object TokenAdapter {

    @ToJson
    fun toJson(token: Token): String {
        return Gson().toJson(token)
    }

    @FromJson
    fun fromJson(json: String): Token {
        return Gson().fromJson(json, Token::class.java)
    }
}
