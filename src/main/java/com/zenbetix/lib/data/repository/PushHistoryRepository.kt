/*
 * Fetches push history from ApiService in pages, caches it in memory and then notifies a
 * registered listener. refreshPushHistoryList asks from offset 0 and wipes the cache only when
 * that reply arrives, while nextPushHistoryList asks from the count received so far. Both end in
 * one async callback that updates currentSize and the bucket lists before calling the listener.
 * The listener can therefore read the new state through the getters.
 */
package com.zenbetix.lib.data.repository

import com.zenbetix.lib.data.remote.api.ApiService
import com.zenbetix.lib.model.Push
import com.zenbetix.lib.model.PushHistory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushHistoryRepository (private val apiService: ApiService) {

    private var onPushApiResponseListener: OnPushApiResponseListener? = null

    fun setOnPushApiResponseListener(onPushApiResponseListener: OnPushApiResponseListener) {
        this.onPushApiResponseListener = onPushApiResponseListener
    }

    /**
     * Count of pushes received since the last refresh, sent as the start offset of the next page;
     * e.g. pages of 20 and 15 make it 35.
     */
    private var currentSize: Int = 0
    private var listItem: MutableList<MutableList<Push>> = mutableListOf()

    fun getCurrentSize(): Int {
        return currentSize
    }

    /**
     * Returns the cache itself, not a copy, so callers see later pages land in it.
     */
    fun getListItem(): MutableList<MutableList<Push>> {
        return listItem
    }

    fun nextPushHistoryList(appId: String, userId: String) {
        getRemotePushHistory(appId, currentSize, userId)
    }

    fun refreshPushHistoryList(appId: String, userId: String) {
        getRemotePushHistory(appId, 0, userId)
    }

    private fun getRemotePushHistory(appId: String, start: Int, userId: String) {
        // The offset goes over as text, and the listener is looked up when the reply arrives, not
        // when the call is enqueued.
        apiService.getPushHistory("$start", userId = userId, appId = appId)
            .enqueue(object : Callback<PushHistory> {
                override fun onResponse(call: Call<PushHistory>, response: Response<PushHistory>) {
                    if (response.isSuccessful) {
                        val pushHistory = response.body()
                        if (pushHistory != null && pushHistory.status) {
                            // Clearing here rather than at request time keeps the old list until a
                            // good refresh reply arrives.
                            if (start == 0) {
                                currentSize = 0
                                listItem.clear()
                            }
                            currentSize += pushHistory.data.size

                            // The four buckets are made once after a refresh, and each page is
                            // added to them. Index 0 holds everything, and 1..3 hold types 0..2.
                            if (listItem.isEmpty()) {
                                for (i in 0..3) {
                                    listItem.add(mutableListOf())
                                }
                            }

                            // Index 0 holds all pushes, indices 1..3 hold pushes of type 0..2
                            listItem[0].addAll(pushHistory.data)
                            for (push in pushHistory.data) {
                                // Pushes of any other type stay only in index 0; e.g. a type 1
                                // push goes to index 2.
                                if (push.type in 0..2) listItem[push.type+1].add(push)
                            }

                        }
                    }
                    // Runs for every HTTP reply, including unsuccessful or status-false ones, so
                    // the listener must check the response itself.
                    onPushApiResponseListener?.onPushHistoryResponse(call, response)
                }

                override fun onFailure(call: Call<PushHistory>, t: Throwable) {
                    onPushApiResponseListener?.onPushHistoryFailure(call, t)
                }
            })
    }
}
