/*
 * Moshi adapter methods that turn a decoded map into a Gson JsonObject, going through org.json
 * text, and write a JsonObject back as Gson's string.
 */
package com.zenbetix.lib.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.json.JSONObject

object JSONObjectAdapter {
    @FromJson
    @Suppress("UNUSED")
    fun fromJson(json: Map<String, Any>): JsonObject? {
        Log.d("JSONObjectAdapter", json.toString())
        // Both the map and the intermediate JSONObject text are logged before Gson reparses that
        // text.
        return JSONObject(json).let {
            Log.d("JSONObjectAdapter", it.toString())
            Gson().fromJson(it.toString(), JsonObject::class.java)
        }
    }

    @ToJson
    @Suppress("UNUSED")
    fun toJson(data: JsonObject?): String? {
        return Gson().toJson(data)
    }
}
