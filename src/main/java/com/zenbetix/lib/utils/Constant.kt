package com.zenbetix.lib.utils

object Constant {
    // The system property zenbetix.apiUrl points the app at another backend (runs and tests here).
    val APP_URL_API get() = System.getProperty("zenbetix.apiUrl") ?: "https://api2.catalog-host.example/catalog/api/"
    val APP_URL_FCM get() = APP_URL_API + "index.php"

    /**
     * Request codes must stay distinct so each result can be matched.
     */
    const val REQUEST_LOGIN = 111
    const val REQUEST_SELECT_FILE = 333
    const val REQUEST_GET_THE_THUMBNAIL = 444
    const val REQUEST_GOOGLE_PAY = 555
    const val FETCH_DATA_NUM = 20
    const val MATCH_CATEGORY = "category"
}
