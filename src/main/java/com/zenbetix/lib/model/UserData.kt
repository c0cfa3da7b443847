/*
 * Gson user record; customer_id fills userId and name fills userDisplay.
 */
package com.zenbetix.lib.model

import com.google.gson.annotations.SerializedName

data class UserData(
    @SerializedName("customer_id")
    val userId: String = "",
    @SerializedName("name")
    val userDisplay: String = ""
)
