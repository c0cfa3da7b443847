/*
 * Room type converters storing Data as Gson JSON text and reading it back, using a new Gson per
 * call.
 */
package com.zenbetix.lib.model

import androidx.room.TypeConverter
import com.google.gson.Gson

class DataConverter {
    @TypeConverter
    fun fromJson(json: String?): Data? {
        return Gson().fromJson(json, Data::class.java)
    }

    @TypeConverter
    fun dataToJson(data: Data?): String? {
        return Gson().toJson(data)
    }
}
