/*
 * Keeps ExtensionDistributor rows through Room: the list insert replaces rows with the same id,
 * the clear deletes all rows, and the query maps every row back into an ExtensionDistributor.
 */
package com.jalrovik.base.xyapp.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrovik.base.xyapp.database.entity.ExtensionDistributor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the three DAO operations against one RoomDatabase passed in at construction. Saving
 * hands the list to an insertion adapter that binds seven columns for each entity. Clearing
 * borrows a shared prepared DELETE and returns it afterwards. Reading runs a SELECT, looks up each
 * column index once by name, and builds one entity per row. Both writes run inside a transaction
 * that a finally block closes, and every method first asserts it is not inside a suspending
 * transaction.
 */
public final class ExtensionDao_Impl implements ExtensionDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE statement once and reuses it for each entity of a list, calling
   * bind for every one.
   */
  private final EntityInsertionAdapter<ExtensionDistributor> __insertionAdapterOfExtensionDistributor;

  private final SharedSQLiteStatement __preparedStmtOfClearExtensionData;

  public ExtensionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExtensionDistributor = new EntityInsertionAdapter<ExtensionDistributor>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match the bind indexes 1 to 7 below; reordering one without
        // the other would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `ExtensionDistributor` (`id`,`dataName`,`dataUrl`,`previewUrl`,`day`,`duration`,`version`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExtensionDistributor value) {
        // The helper turns a null field into SQL NULL, so entities with unset strings can still be
        // stored.
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getDataName());
        bindString(stmt, 3, value.getDataUrl());
        bindString(stmt, 4, value.getPreviewUrl());
        bindString(stmt, 5, value.getDay());
        bindString(stmt, 6, value.getDuration());
        // version is a primitive int, so it is bound directly as a long and is never NULL.
        stmt.bindLong(7, value.getVersion());
      }
    };
    this.__preparedStmtOfClearExtensionData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ExtensionDistributor";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void saveExtensionList(final List<ExtensionDistributor> distributorList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the rows already written. An empty list commits
      // nothing.
      __insertionAdapterOfExtensionDistributor.insert(distributorList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearExtensionData() {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction and returned in the finally block after the
    // transaction ends, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearExtensionData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearExtensionData.release(_stmt);
    }
  }

  @Override
  public List<ExtensionDistributor> getAllExtensionDistributor() {
    final String _sql = "SELECT * FROM ExtensionDistributor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once before the loop; a missing column throws here rather than on
      // each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "dataName");
      final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // An empty table yields an empty list, never null.
      final List<ExtensionDistributor> _result = new ArrayList<ExtensionDistributor>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExtensionDistributor _item = new ExtensionDistributor();
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setDataName(_cursor.isNull(_cursorIndexOfDataName) ? null : _cursor.getString(_cursorIndexOfDataName));
        _item.setDataUrl(_cursor.isNull(_cursorIndexOfDataUrl) ? null : _cursor.getString(_cursorIndexOfDataUrl));
        _item.setPreviewUrl(_cursor.isNull(_cursorIndexOfPreviewUrl) ? null : _cursor.getString(_cursorIndexOfPreviewUrl));
        _item.setDay(_cursor.isNull(_cursorIndexOfDay) ? null : _cursor.getString(_cursorIndexOfDay));
        _item.setDuration(_cursor.isNull(_cursorIndexOfDuration) ? null : _cursor.getString(_cursorIndexOfDuration));
        _item.setVersion(_cursor.getInt(_cursorIndexOfVersion));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
