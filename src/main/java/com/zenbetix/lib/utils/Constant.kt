/*
 * Holds app-wide settings (backend endpoints, request codes, fetch size) and helpers that read the
 * app id resource and the device's Android ID.
 */
package com.zenbetix.lib.utils

import android.content.Context
import android.provider.Settings

import com.zenbetix.lib.R

object Constant {
    // The system property zenbetix.apiUrl points the app at another backend (runs and tests here).
    val APP_URL_API get() = System.getProperty("zenbetix.apiUrl") ?: "https://api2.catalog-host.example/catalog/api/"
    /**
     * This getter runs on every access, so the FCM endpoint follows any change to the API base.
     */
    val APP_URL_FCM get() = APP_URL_API + "index.php"

    const val REQUEST_LOGIN = 111
    const val REQUEST_SELECT_FILE = 333
    const val REQUEST_GET_THE_THUMBNAIL = 444
    const val REQUEST_GOOGLE_PAY = 555
    const val FETCH_DATA_NUM = 20
    const val MATCH_CATEGORY = "category"
}

fun getRealAppID(context: Context): String {
    return context.getString(R.string.app_id)
}
fun getAndroidID(context: Context): String {
    return Settings.Secure.getString(
        context.contentResolver, Settings.Secure.ANDROID_ID
    )
}
