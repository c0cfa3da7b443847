/*
 * Drives push history loading: one listener is registered with the repository at construction, and
 * the two request methods only set isLoading and start a load, with results arriving through that
 * listener. A successful reply posts its status to getPushHistoryResult, while the list itself is
 * read from the repository through pushList.
 */
package com.zenbetix.lib.ui.pushhistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbetix.lib.data.repository.OnPushApiResponseListener
import com.zenbetix.lib.data.repository.PushHistoryRepository
import com.zenbetix.lib.model.Push
import com.zenbetix.lib.model.PushHistory
import com.zenbetix.lib.model.UserData

import retrofit2.Call
import retrofit2.Response

class PushHistoryViewModel(private val pushHistoryRepository: PushHistoryRepository) : ViewModel() {

    var isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
        private set

    var getPushHistoryResult: MutableLiveData<Boolean> = MutableLiveData()

    val errorMessage = MutableLiveData<String?>()

    init {
        pushHistoryRepository.setOnPushApiResponseListener(object : OnPushApiResponseListener {
            override fun onPushHistoryResponse(call: Call<PushHistory>, response: Response<PushHistory>) {
                // Loading is cleared before any result or error is posted, on both the success and
                // the failure path.
                isLoading.postValue(false)
                if (response.isSuccessful) {
                    response.body()?.let {
                        getPushHistoryResult.postValue(it.status)
                    } ?: errorMessage.postValue("Empty response")
                } else {
                    errorMessage.postValue("Error response")
                }
            }

            override fun onPushHistoryFailure(call: Call<PushHistory>, t: Throwable) {
                isLoading.postValue(false)
                errorMessage.postValue(t.message)
            }
        })
    }

    val pushList: List<List<Push>>
        get() = pushHistoryRepository.getListItem()

    fun nextPushList(appId: String, loggedInUser: UserData?) {
        isLoading.postValue(true)
        // Without a logged-in user an empty user id is sent.
        if (loggedInUser != null) {
            pushHistoryRepository.nextPushHistoryList(appId, loggedInUser.userId)
        } else {
            pushHistoryRepository.nextPushHistoryList(appId, "")
        }
    }

    fun refresh(appId: String, loggedInUser: UserData?) {
        isLoading.postValue(true)
        // Falls back to an empty user id whenever loggedInUser?.userId is null.
        if (loggedInUser?.userId != null) {
            pushHistoryRepository.refreshPushHistoryList(appId, loggedInUser.userId)
        } else {
            pushHistoryRepository.refreshPushHistoryList(appId, "")
        }
    }
}
