/*
 * Contract for post data: a Context-based full load wrapped in Resource, plus a nullable lookup by
 * id.
 */
package com.zenbetix.lib.data.repository

import android.content.Context

import com.zenbetix.lib.model.AppJson

import kotlinx.coroutines.flow.Flow

interface PostRepository {
    fun getAllPosts(context: Context): Flow<Resource<AppJson>>
    fun getPostById(postId: Int): Flow<AppJson?>
}
