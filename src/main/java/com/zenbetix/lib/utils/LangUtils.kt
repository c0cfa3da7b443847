/*
 * Reads a label from a JSON object keyed first by language code, then by label name, returning
 * null and logging when either lookup fails.
 */
package com.zenbetix.lib.utils

import android.util.Log
import com.google.gson.JsonObject

object LangUtils {

    fun getLabel(defaultLanguage: String, appLabel: JsonObject, name: String): String? {
        var label: String? = null
        try {
            val keys = appLabel.keySet()
            // A missing language gives index -1, so elementAt throws and the catch returns null.
            val language = keys.elementAt(keys.indexOf(defaultLanguage))
            val languageObj = appLabel.getAsJsonObject(language)
            if (languageObj.has(name)) {
                label = languageObj.get(name).asString
            } else {
                Log.e("getLabel NULL", name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("getLabel Exception", name)
        }

        return label
    }
}
