package com.zenbetix.lib.model

import com.zenbetix.lib.R
import com.google.gson.annotations.SerializedName

/**
 * The defaults describe a failure. Gson maps the keys error and data to errorMessage and userData.
 */
data class LoginResult(
    val success: Boolean = false,
    var errorResId: Int = R.string.login_failed,
    @SerializedName(value = "error")
    val errorMessage: String = "",
    @SerializedName(value = "data")
    val userData: UserData = UserData(),
    var loginVia: Int = 0
)
