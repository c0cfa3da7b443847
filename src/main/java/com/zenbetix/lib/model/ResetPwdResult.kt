/*
 * Gson password-reset result; the JSON key status fills success, and message fills message.
 */
package com.zenbetix.lib.model

import com.google.gson.annotations.SerializedName

data class ResetPwdResult(
    @SerializedName("status")
    val success: Boolean = false,

    @SerializedName("message")
    val message: String = "",
)
