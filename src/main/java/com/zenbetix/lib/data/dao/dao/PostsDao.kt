package com.zenbetix.lib.data.dao.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenbetix.lib.model.AppJson
import kotlinx.coroutines.flow.Flow

@Dao
interface PostsDao {
    /**
     * A single-object return takes the first row the query gives. It re-emits whenever the table
     * changes.
     */
    @Query("SELECT * FROM zenbetix_appjson  order by id DESC")
    fun getAllPosts(): Flow<AppJson>

    @Query("SELECT * FROM zenbetix_appjson WHERE id =:postId  order by id DESC")
    fun getPostById(postId: Int): Flow<AppJson>

    /**
     * A row with an existing primary key is replaced rather than causing a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addPosts(posts: AppJson)

    @Query("DELETE FROM zenbetix_appjson")
    suspend fun deleteAllPosts()
}
