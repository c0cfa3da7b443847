/*
 * Top-level app JSON record; every field has a default, so keys absent from JSON keep 0, false,
 * new Data/Token or empty checksum.
 */
package com.zenbetix.lib.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppJson(
    val version: Int = 0,
    val status: Boolean = false,
    val data: Data = Data(),
    val token: Token = Token(),
    val checksum: String = ""
) {
    companion object {
        const val TABLE_NAME = "zenbetix_appjson"
    }
}
