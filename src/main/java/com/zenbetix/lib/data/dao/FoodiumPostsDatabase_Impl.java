/*
 * Builds the Room open helper for a database with a single table, zenbetix_appjson.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens that
 * table, and passes it to the helper factory from the configuration. When the database opens, the
 * delegate stores it in mDatabase and starts the invalidation tracker, which watches only that
 * table. clearAllTables empties the table inside a transaction, then checkpoints and vacuums the
 * file. getPostsDao builds one PostsDao_Impl per database object on its first call and returns
 * that same instance on every later call.
 */
package com.zenbetix.lib.data.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenbetix.lib.data.dao.dao.PostsDao;
import com.zenbetix.lib.data.dao.dao.PostsDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Implements FoodiumPostsDatabase on the Room runtime, as Room's processor would: the
 * zenbetix_appjson table that PostsDao_Impl reads and writes, at DatabaseMigrations.DB_VERSION.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FoodiumPostsDatabase_Impl extends FoodiumPostsDatabase {
  // createAllTables writes this value into room_master_table, and it is passed to RoomOpenHelper
  // as both the current and the legacy identity. On open, RoomOpenHelper compares the stored hash
  // with these values, so the hash has to change together with the table definition below.
  private static final String IDENTITY_HASH = "5b0c41d7e26f3a9184c0de2f7a63b915";

  // Volatile, so the unlocked read in getPostsDao sees a DAO that another thread has fully built
  // and published.
  private volatile PostsDao _postsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries DatabaseMigrations.DB_VERSION. RoomOpenHelper compares it with the
    // file's stored version to decide whether to create the tables, migrate them or fall back to
    // dropAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DatabaseMigrations.DB_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // version is the primary key, so each config version can exist only once as a row. data,
        // token and checksum may be NULL; version and status may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `zenbetix_appjson` (`version` INTEGER NOT NULL, `status` INTEGER NOT NULL, `data` TEXT, `token` TEXT, `checksum` TEXT, PRIMARY KEY(`version`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single identity row even if createAllTables
        // runs again on the same file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data table is dropped. Callbacks registered through the builder are then told
        // about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `zenbetix_appjson`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored for the base class first. Change tracking is set up on it
        // before any registered callback runs, so the callbacks see a database that is ready to
        // use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table: not-null flags and primary key positions (1 for version, 0
        // for every other column) must mirror the CREATE statement, or an intact file fails
        // validation.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(5);
        _columns.put("version", new TableInfo.Column("version", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("checksum", new TableInfo.Column("checksum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("zenbetix_appjson", _columns, _foreignKeys, _indices);
        // TableInfo.read reads the actual shape of the table from the file, so equals compares
        // columns, keys and indices as they really exist.
        final TableInfo _existing = TableInfo.read(_db, "zenbetix_appjson");
        if (! _info.equals(_existing)) {
          // The mismatch message carries both shapes. RoomOpenHelper fails the open with it, for
          // example when a migration left the table different from the entity.
          return new RoomOpenHelper.ValidationResult(false, "zenbetix_appjson(com.zenbetix.lib.model.AppJson).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file named in the configuration is opened with the RoomOpenHelper as its callback. A
    // null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No views and no FTS shadow tables exist here, so writes to zenbetix_appjson are the only
    // changes that reach registered observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "zenbetix_appjson");
  }

  @Override
  public void clearAllTables() {
    // The delete, the checkpoint and VACUUM all block, so calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `zenbetix_appjson`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back. The full WAL checkpoint then moves the emptied pages
      // into the main file, and VACUUM shrinks it. VACUUM cannot run inside a transaction, so it
      // is skipped while an outer one is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PostsDao getPostsDao() {
    // Double-checked locking: once the DAO exists, the unlocked read avoids synchronizing, and the
    // second check under the lock stops two racing threads from each creating one.
    if (_postsDao != null) {
      return _postsDao;
    } else {
      synchronized(this) {
        if(_postsDao == null) {
          _postsDao = new PostsDao_Impl(this);
        }
        return _postsDao;
      }
    }
  }
}
