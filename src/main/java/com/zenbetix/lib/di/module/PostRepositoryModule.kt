package com.zenbetix.lib.di.module

import com.zenbetix.lib.data.repository.DefaultPostRepository
import com.zenbetix.lib.data.repository.PostRepository

import dagger.Binds
import dagger.Module

@Module
abstract class PostRepositoryModule {
    @Binds
    abstract fun bindPostRepository(repository: DefaultPostRepository): PostRepository
}
