package com.zenbetix.lib.ui.login

import androidx.annotation.StringRes

/**
 * Whether one form field is valid, and the message shown when it is not.
 */
data class FormState(val success: Boolean, @StringRes val errorMsgResId: Int)
