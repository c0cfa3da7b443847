package com.zenbetix.lib.data.repository

import com.zenbetix.lib.model.PushHistory

import retrofit2.Call
import retrofit2.Response

/**
 * Both methods have empty defaults. Retrofit invokes the response callback for any HTTP status, so
 * check Response.isSuccessful there.
 */
interface OnPushApiResponseListener {
    /**
     * Callback method when there's a response from the server.
     * @param call The API call. You can check the URL is correct or not from here
     * @param response The response from the server. You can check the messages thru [Response.message]
     */
    fun onPushHistoryResponse(call: Call<PushHistory>, response: Response<PushHistory>) {}

    /**
     * Callback method when any error happened when making the API call
     * @param call The API call. You can check the URL is correct or not from here
     * @param t The error object. You can check the error data thru [Throwable.message]
     */
    fun onPushHistoryFailure(call: Call<PushHistory>, t: Throwable) {}
}
