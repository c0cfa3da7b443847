/*
 * Stores and observes AppJson rows in the zenbetix_appjson table through Room. The two write
 * methods are suspend calls run by CoroutinesRoom.execute, and each opens its own transaction. The
 * two read methods return Flows that run their query again whenever that table is invalidated. The
 * insertion adapter and the delete statement are built once in the constructor and reused by every
 * call. The converters are shared by writes and reads, so text written by dataToJson and
 * tokenToJson is what fromJson later parses.
 */
package com.zenbetix.lib.data.dao.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenbetix.lib.model.AppJson;
import com.zenbetix.lib.model.Data;
import com.zenbetix.lib.model.DataConverter;
import com.zenbetix.lib.model.Token;
import com.zenbetix.lib.model.TokenConverter;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements PostsDao on top of RoomDatabase for the zenbetix_appjson table. The Data and Token
 * fields are stored as JSON text through the two converters below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PostsDao_Impl implements PostsDao {
  // Database that every statement, query and transaction in this class runs against; it is
  // supplied by the caller.
  private final RoomDatabase __db;

  // Binds an AppJson to the five placeholders in column order. INSERT OR REPLACE overwrites a row
  // that conflicts on a key instead of failing.
  private final EntityInsertionAdapter<AppJson> __insertionAdapterOfAppJson;

  private final DataConverter __dataConverter = new DataConverter();

  private final TokenConverter __tokenConverter = new TokenConverter();

  // Compiled once; each delete acquires it and releases it again so the prepared statement can be
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPosts;

  public PostsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppJson = new EntityInsertionAdapter<AppJson>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `zenbetix_appjson` (`version`,`status`,`data`,`token`,`checksum`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppJson value) {
        // Placeholder indexes are 1-based and must follow the order of the column list in
        // createQuery.
        stmt.bindLong(1, value.getVersion());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read paths turn
        // any non-zero value back into true.
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // A null JSON string from the converter is bound as SQL NULL rather than passed to
        // bindString.
        final String _tmp_1 = __dataConverter.dataToJson(value.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __tokenConverter.tokenToJson(value.getToken());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.getChecksum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getChecksum());
        }
      }
    };
    this.__preparedStmtOfDeleteAllPosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM zenbetix_appjson";
        return _query;
      }
    };
  }

  @Override
  public Object addPosts(final AppJson posts, final Continuation<? super Unit> continuation) {
    // The true flag runs the Callable on Room's transaction executor; the Callable still begins
    // and ends its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppJson.insert(posts);
          // Without this mark, endTransaction rolls the insert back. If insert throws, this line
          // is skipped and the finally block undoes the change.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllPosts(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the statement is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPosts.acquire();
        __db.beginTransaction();
        try {
          // The statement has no WHERE clause, so it removes every row in the table.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllPosts.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<AppJson> getPostById(final int version) {
    final String _sql = "SELECT `zenbetix_appjson`.`version` AS `version`, `zenbetix_appjson`.`status` AS `status`, `zenbetix_appjson`.`data` AS `data`, `zenbetix_appjson`.`token` AS `token`, `zenbetix_appjson`.`checksum` AS `checksum` FROM zenbetix_appjson WHERE version = ?";
    // Takes a query with one argument slot from Room's pool. It is released only in the Callable's
    // finalize because each emission of the flow reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder receives version as a long; for example, getPostById(3) matches rows
    // whose version column is 3.
    _statement.bindLong(_argIndex, version);
    // The flow re-runs this query whenever zenbetix_appjson is invalidated. The false argument
    // means it does not run in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"zenbetix_appjson"}, new Callable<AppJson>() {
      @Override
      public AppJson call() throws Exception {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, and the call throws if the result lacks one, so a schema
          // mismatch fails here before any row is read.
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final AppJson _result;
          // Only the first row becomes the result. If the query matches nothing, null is returned
          // and the flow emits null.
          if(_cursor.moveToFirst()) {
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            final Data _tmpData;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfData);
            // The converter receives the raw column text, which is null when the stored value is
            // SQL NULL.
            _tmpData = __dataConverter.fromJson(_tmp_1);
            final Token _tmpToken;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfToken);
            _tmpToken = __tokenConverter.fromJson(_tmp_2);
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            _result = new AppJson(_tmpVersion,_tmpStatus,_tmpData,_tmpToken,_tmpChecksum);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when a converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is garbage collected, which returns the pooled query for reuse.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<AppJson> getAllPosts() {
    final String _sql = "SELECT `zenbetix_appjson`.`version` AS `version`, `zenbetix_appjson`.`status` AS `status`, `zenbetix_appjson`.`data` AS `data`, `zenbetix_appjson`.`token` AS `token`, `zenbetix_appjson`.`checksum` AS `checksum` FROM zenbetix_appjson";
    // Zero argument slots, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"zenbetix_appjson"}, new Callable<AppJson>() {
      @Override
      public AppJson call() throws Exception {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final AppJson _result;
          // As in getPostById, only the first row of the unfiltered result is mapped and any later
          // rows are ignored; an empty table yields null.
          if(_cursor.moveToFirst()) {
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            final Data _tmpData;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfData);
            _tmpData = __dataConverter.fromJson(_tmp_1);
            final Token _tmpToken;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfToken);
            _tmpToken = __tokenConverter.fromJson(_tmp_2);
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            _result = new AppJson(_tmpVersion,_tmpStatus,_tmpData,_tmpToken,_tmpChecksum);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is collected, as in getPostById.
        _statement.release();
      }
    });
  }
}
