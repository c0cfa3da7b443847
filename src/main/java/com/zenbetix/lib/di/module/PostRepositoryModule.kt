/*
 * Binds PostRepository to DefaultPostRepository app-wide, so DefaultPostRepository must itself be
 * injectable by Hilt.
 */
package com.zenbetix.lib.di.module

import com.zenbetix.lib.data.repository.DefaultPostRepository
import com.zenbetix.lib.data.repository.PostRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class PostRepositoryModule {
    @Binds
    abstract fun bindPostRepository(repository: DefaultPostRepository): PostRepository
}
