/*
 * Builds PushHistoryViewModel for a ViewModelProvider, passing it the repository held by this
 * factory.
 */
package com.zenbetix.lib.ui.pushhistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenbetix.lib.data.repository.PushHistoryRepository

class PushHistoryViewModelFactory(
    private val pushHistoryRepository: PushHistoryRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of PushHistoryViewModel; any other class
        // reaches the exception below.
        if (modelClass.isAssignableFrom(PushHistoryViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PushHistoryViewModel(pushHistoryRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
