/*
 * Performs the same map-to-JsonObject and JsonObject-to-string conversions as JSONObjectAdapter,
 * but as plain instance methods without Moshi annotations.
 */
package com.zenbetix.lib.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject

class JSONObjectConverter {
    @Suppress("UNUSED")
    fun fromJsonString(json: Map<String, Any>): JsonObject? {
        Log.d("JSONObjectConverter", json.toString())
        return JSONObject(json).let {
            Log.d("JSONObjectConverter", it.toString())
            Gson().fromJson(it.toString(), JsonObject::class.java)
        }
    }

    @Suppress("UNUSED")
    fun jsonObjectToJsonString(data: JsonObject?): String? {
        return Gson().toJson(data)
    }
}
