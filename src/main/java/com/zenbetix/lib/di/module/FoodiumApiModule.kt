/*
 * Hilt module that builds the single FoodiumService client for the whole app. Retrofit parses JSON
 * with Moshi, which combines Kotlin reflection with the custom token, data and JSON object
 * adapters. Requests go through a plain OkHttp client built in this module.
 */
package com.zenbetix.lib.di.module

import com.zenbetix.lib.data.remote.api.FoodiumService
import com.zenbetix.lib.model.DataAdapter
import com.zenbetix.lib.model.JSONObjectAdapter
import com.zenbetix.lib.model.TokenAdapter
import com.zenbetix.lib.utils.Constant
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class FoodiumApiModule {
    /**
     * As a singleton, one Retrofit client and one OkHttp connection pool serve every FoodiumService user.
     */
    @Singleton
    @Provides
    fun provideRetrofitService(): FoodiumService {
        // The base URL comes from Constant.APP_URL_API, and Retrofit rejects a base URL whose path
        // does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(Constant.APP_URL_API)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .add(TokenAdapter)
                        .add(DataAdapter)
                        .add(JSONObjectAdapter)
                        .build()
                )
            )
            .client(httpClient())
            .build()
            .create(FoodiumService::class.java)
    }

    /**
     * Builds a default OkHttpClient with no interceptors and no custom timeouts.
     */
    private fun httpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .build()
    }
}
