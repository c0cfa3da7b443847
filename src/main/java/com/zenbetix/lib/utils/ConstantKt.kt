@file:JvmName("ConstantKt")

package com.zenbetix.lib.utils

import android.content.Context
import android.provider.Settings

import com.zenbetix.lib.R

fun getRealAppID(mContext: Context): String {
    return mContext.getString(R.string.app_id)
}
fun getAndroidID(mContext: Context): String {
    // ANDROID_ID is read from secure settings and changes after a factory reset.
    return Settings.Secure.getString(
        mContext.contentResolver, Settings.Secure.ANDROID_ID
    )
}
