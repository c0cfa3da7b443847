/*
 * Tracks whether a value is loading, has loaded or has failed; the companion builds each case and
 * converts a Resource into one.
 */
package com.zenbetix.lib.model

import com.zenbetix.lib.data.repository.Resource

sealed class State<T> {

    /**
     * A plain class without equals, so two Loading instances never compare equal.
     */
    class Loading<T> : State<T>()

    data class Success<T>(val data: T) : State<T>()

    data class Error<T>(val message: String) : State<T>()

    fun isLoading(): Boolean = this is Loading

    fun isSuccessful(): Boolean = this is Success

    fun isFailed(): Boolean = this is Error

    companion object {
        fun <T> loading() = Loading<T>()
        fun <T> success(data: T) = Success(data)
        fun <T> error(message: String): Error<T> = Error(message)

        /**
         * Resource.Success becomes Success with its data cast to T; Resource.Failed becomes Error
         * carrying its message.
         */
        fun <T> fromResource(resource: Resource<T>): State<T> = when(resource) {
            is Resource.Success -> success(resource.data as T)
            is Resource.Failed -> error(resource.message)
        }
    }
}
