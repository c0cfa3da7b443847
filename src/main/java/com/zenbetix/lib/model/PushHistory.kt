/*
 * Serializable result holding a status flag and a list of Push entries.
 */
package com.zenbetix.lib.model

import java.io.Serializable

data class PushHistory(
    val status: Boolean = false,
    val data: List<Push> = emptyList()
) : Serializable
