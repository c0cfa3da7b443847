package com.zenbetix.lib.utils

object Constant {
    const val APP_URL_FCM = "https://api2.catalog-host.example/catalog/api/index.php"
    const val APP_URL_API = "https://api2.catalog-host.example/catalog/api/"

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
