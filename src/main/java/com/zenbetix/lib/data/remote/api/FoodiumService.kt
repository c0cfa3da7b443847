/*
 * Retrofit interface that posts the app id and device uuid to fetch the app configuration; as a
 * suspend call returning Response, HTTP error codes come back as values instead of thrown
 * exceptions.
 */
package com.zenbetix.lib.data.remote.api

import com.zenbetix.lib.model.AppJson
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface FoodiumService {
    @POST("index.php?")
    suspend fun getPosts(@Query("appId") appId: String,
                         @Query("uuid") uuid: String,
                         @Query("action") action: String = "getAppConfig"): Response<AppJson>

    companion object {
        /**
         * Foodium Api url
         */
        const val FOODIUM_API_URL = "https://api2.catalog-vendor.example/catalog/api/"

    }
}
