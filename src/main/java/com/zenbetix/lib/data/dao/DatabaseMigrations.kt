package com.zenbetix.lib.data.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * This value is the latest version of the database.
     * When doing schema modifications, you'll need to bump this number, and provide a Migration.
     */
    const val DB_VERSION = 14

    /**
     * Here we will provide the migrations we implement.
     */
    fun getMigrations(): Array<Migration> {
        // Covers only the 1 to 2 step. Any other upgrade up to DB_VERSION has no migration and
        // falls back to a destructive rebuild, so that data is lost.
        return arrayOf(migration12())
    }

    /**
     * This migration adds the body column to zenbetix_appjson
     */
    private fun migration12(): Migration {
        return object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE zenbetix_appjson ADD COLUMN body TEXT")
            }
        }
    }


}
