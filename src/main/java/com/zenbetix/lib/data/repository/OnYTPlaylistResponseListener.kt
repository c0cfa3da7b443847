/*
 * Receives playlist call outcomes; both hooks have empty defaults, so implementers override only
 * what they need.
 */
package com.zenbetix.lib.data.repository

import com.zenbetix.lib.model.Video

import retrofit2.Call
import retrofit2.Response

interface OnYTPlaylistResponseListener {
    fun onYTPlaylistResponse(call: Call<Video>, response: Response<Video>) {}
    fun onYTPlaylistFailure(call: Call<Video>, t: Throwable) {}
}
