/*
 * Lets Moshi treat Data as a JSON string by delegating both directions to a new Gson instance per
 * call.
 */
package com.zenbetix.lib.model

import com.google.gson.Gson
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object DataAdapter {
    @ToJson
    fun toJson(data: Data): String? {
        return Gson().toJson(data)
    }

    @FromJson
    fun fromJson(json: String): Data? {
        return Gson().fromJson(json, Data::class.java);
    }
}
