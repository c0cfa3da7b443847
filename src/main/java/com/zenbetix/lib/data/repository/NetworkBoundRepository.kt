package com.zenbetix.lib.data.repository

import android.util.Log

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

import retrofit2.Response

/**
 * Emits the local snapshot, refreshes from remote, then streams local data as it changes.
 */
abstract class NetworkBoundRepository<RESULT, REQUEST> {
    fun asFlow(): Flow<Resource<RESULT>> = flow {
        val TAG = "NetworkBoundRepository"

        // first, emits database content first
        Log.d(TAG, "Emit Database content first")
        // first() takes one snapshot and waits for the local source to emit at least once.
        val dbContent = fetchFromLocal().first()
        emit(Resource.Success(dbContent))

        // then fetches the latest data from remote
        Log.d(TAG, "Fetch latest posts from remote")
        val apiResponse = fetchFromRemote()

        // also parse the body of API response
        Log.d(TAG, apiResponse.toString())
        Log.d(TAG, "Parse body")
        val remotePost = apiResponse.body()

        // Checks for API response validation
        Log.d(TAG, "Check for response validation")
        // The body is saved only on a 2xx response with a non-null body. Otherwise Failed is
        // emitted, and local data still follows.
        if (apiResponse.isSuccessful && remotePost != null) {
            saveRemoteData(remotePost)
        } else {
            val errorMessage = apiResponse.message()
            emit(Resource.Failed(errorMessage))
        }

        // retrieves posts from persistence storage and emits
        // data to downstream
        Log.d(TAG, "Retrieve posts from persistence storage and emit")
        // Keeps collecting, so this flow stays active as long as fetchFromLocal() does.
        emitAll(fetchFromLocal()
            .map {
                Resource.Success(it)
            }
        )

    }.catch { e ->
        e.printStackTrace()
        // Any upstream exception, including from fetchFromRemote(), ends the flow with this single
        // Failed value.
        emit(Resource.Failed("Network error! Can't get latest posts."))
    }


    /**
     * Fetches data from remote API
     */
    protected abstract suspend fun fetchFromRemote(): Response<REQUEST>

    /**
     * Saves the data from remote into the  persistence storage
     * like database or shared preferences
     */
    protected abstract suspend fun saveRemoteData(response: REQUEST)

    /**
     * Retrieves data from persistence storage
     */
    protected abstract fun fetchFromLocal(): Flow<RESULT>
}
