/*
 * Hilt module that exposes the Room-style posts database and its PostsDao as app-wide singletons.
 */
package com.zenbetix.lib.di.module

import android.app.Application

import com.zenbetix.lib.data.dao.FoodiumPostsDatabase
import com.zenbetix.lib.data.dao.dao.PostsDao

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class FoodiumDatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(application: Application): FoodiumPostsDatabase {
        return FoodiumPostsDatabase.getInstance(application)
    }

    @Provides
    @Singleton
    fun providePostsDao(database: FoodiumPostsDatabase): PostsDao{
        // Both bindings are singletons, so every PostsDao consumer shares one database instance.
        return database.getPostsDao()
    }
}
