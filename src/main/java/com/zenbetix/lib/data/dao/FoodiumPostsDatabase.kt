/*
 * Room database holding the AppJson table, opened as one shared instance per process through
 * getInstance and read or written through the DAO from getPostsDao.
 */
package com.zenbetix.lib.data.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenbetix.lib.data.dao.dao.PostsDao
import com.zenbetix.lib.model.AppJson
import com.zenbetix.lib.model.DataConverter
import com.zenbetix.lib.model.TokenConverter

@Database(entities = [AppJson::class], version = DatabaseMigrations.DB_VERSION)
@TypeConverters(DataConverter::class, TokenConverter::class)
abstract class FoodiumPostsDatabase : RoomDatabase() {
    abstract fun getPostsDao(): PostsDao

    companion object {
        const val DB_NAME = "monsterapp_database"

        @Volatile
        private var instance: FoodiumPostsDatabase? = null
        /**
         * Double-checked locking: the volatile field lets threads see an already built instance
         * without locking, and the second check inside synchronized stops two threads from each
         * building one.
         */
        fun getInstance(context: Context): FoodiumPostsDatabase {
            return instance ?: synchronized(this) {
                return instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        FoodiumPostsDatabase::class.java, DB_NAME)
                        .addMigrations(*DatabaseMigrations.getMigrations())
                        .fallbackToDestructiveMigration()
                        .build()
                        .also { instance = it }
            }
        }
    }
}
