/*
 * Result wrapper: Success carries possibly null data, Failed only a message.
 */
package com.zenbetix.lib.data.repository

sealed class Resource<T> {
    class Success<T>(val data : T?) : Resource<T>()
    class Failed<T>(val message : String) : Resource<T>()
}
