package com.zenbetix.lib.model

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi pairs this with TokenJsonAdapter by name, and the all-default parameters give a no-argument
 * constructor.
 */
@JsonClass(generateAdapter = true)
data class Token(
    val appId: String = "",
    val uuid: String = "",
    val token: String = "",
    val expiry: String = ""
) : Serializable
