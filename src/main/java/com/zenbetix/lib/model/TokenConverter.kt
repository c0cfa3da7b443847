/*
 * Converts a Token to and from JSON text, using a fresh Gson instance on each call.
 */
package com.zenbetix.lib.model

import com.google.gson.Gson

class TokenConverter {

    fun fromJson(json: String?): Token {
        return Gson().fromJson(json, Token::class.java)
    }

    fun tokenToJson(token: Token?): String {
        return Gson().toJson(token)
    }
}
