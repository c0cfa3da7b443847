package com.zenbetix.lib.model

/**
 * By default, status and isLiveNow are false and data is empty.
 */
data class LiveNowResult(
    val status: Boolean = false,
    val isLiveNow: Boolean = false,
    val data: LiveNowData = LiveNowData()
)
