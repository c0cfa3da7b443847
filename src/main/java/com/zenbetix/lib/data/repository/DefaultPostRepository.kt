package com.zenbetix.lib.data.repository

import android.content.Context
import com.zenbetix.lib.data.dao.dao.PostsDao
import com.zenbetix.lib.data.remote.api.FoodiumService
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.utils.getAndroidID
import com.zenbetix.lib.utils.getRealAppID
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import javax.inject.Inject

/**
 * Serves the app config from the database, refreshed once from the backend: the stored row
 * first, then the saved remote copy as it lands.
 */
class DefaultPostRepository @Inject constructor(
    private val postsDao: PostsDao,
    private val foodiumService: FoodiumService
) : PostRepository {

    override fun getAllPosts(context: Context): Flow<Resource<AppJson>> {
        return object : NetworkBoundRepository<AppJson, AppJson>() {
            override suspend fun fetchFromRemote(): Response<AppJson> =
                foodiumService.getPosts(getRealAppID(context), getAndroidID(context))

            // One config at a time: the table holds only the latest one.
            override suspend fun saveRemoteData(response: AppJson) {
                postsDao.deleteAllPosts()
                postsDao.addPosts(response)
            }

            override fun fetchFromLocal(): Flow<AppJson> = postsDao.getAllPosts()
        }.asFlow()
    }

    override fun getPostById(postId: Int): Flow<AppJson?> = postsDao.getPostById(postId)
}
