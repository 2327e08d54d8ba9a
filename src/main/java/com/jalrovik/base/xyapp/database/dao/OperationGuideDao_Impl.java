/*
 * Implements OperationGuideDao against a RoomDatabase. A saved list goes through an
 * insert-or-replace adapter inside one transaction, clearing runs a reused DELETE statement, and
 * reading maps every row of the operationguide table back into OperationGuide objects. The
 * constructor creates the adapter and the shared statement once, both bound to the same database.
 * A write is committed only if it finishes without throwing.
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

import com.jalrovik.base.xyapp.database.entity.OperationGuide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class OperationGuideDao_Impl implements OperationGuideDao {
  private final RoomDatabase __db;

  /**
   * Adapter for INSERT OR REPLACE; its bind order must follow the column list in createQuery.
   */
  private final EntityInsertionAdapter<OperationGuide> __insertionAdapterOfOperationGuide;

  /**
   * Compiled DELETE reused across calls; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearOperationGuideData;

  public OperationGuideDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOperationGuide = new EntityInsertionAdapter<OperationGuide>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so guides whose id is 0 do not all collide on
        // the same key. For an integer primary key, SQLite then picks a fresh id itself.
        return "INSERT OR REPLACE INTO `OperationGuide` (`id`,`dataName`,`dataUrl`,`previewUrl`,`day`,`duration`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OperationGuide value) {
        // The id is bound even when it is 0; the nullif in the query handles that case.
        stmt.bindLong(1, value.getId());
        if (value.getDataName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDataName());
        }
        if (value.getDataUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDataUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPreviewUrl());
        }
        // day and duration are text columns, bound as NULL when the getter returns null.
        if (value.getDay() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDay());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDuration());
        }
        // version is a primitive, so it is always bound and never NULL.
        stmt.bindLong(7, value.getVersion());
      }
    };
    this.__preparedStmtOfClearOperationGuideData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM operationguide";
        return _query;
      }
    };
  }

  /**
   * Saves the list atomically. If binding or inserting any element throws, the transaction ends
   * without being marked successful and the whole batch rolls back.
   */
  @Override
  public void saveOperationGuide(final List<OperationGuide> carouselEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOperationGuide.insert(carouselEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearOperationGuideData() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and returned in finally, so a failed
    // delete still frees it for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOperationGuideData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearOperationGuideData.release(_stmt);
    }
  }

  /**
   * Returns all rows, or an empty list for an empty table; the order is whatever SQLite yields.
   */
  @Override
  public List<OperationGuide> getAllOperationGuide() {
    final String _sql = "SELECT * FROM operationguide";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A column missing from the table throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataName = CursorUtil.getColumnIndexOrThrow(_cursor, "dataName");
      final int _cursorIndexOfDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "dataUrl");
      final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "previewUrl");
      final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      // Presized to the row count so the list does not grow during the loop.
      final List<OperationGuide> _result = new ArrayList<OperationGuide>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OperationGuide _item;
        _item = new OperationGuide();
        final int _tmpId;
        // id is read with getInt and stored as an int on the entity.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDataName;
        if (_cursor.isNull(_cursorIndexOfDataName)) {
          _tmpDataName = null;
        } else {
          _tmpDataName = _cursor.getString(_cursorIndexOfDataName);
        }
        _item.setDataName(_tmpDataName);
        final String _tmpDataUrl;
        if (_cursor.isNull(_cursorIndexOfDataUrl)) {
          _tmpDataUrl = null;
        } else {
          _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl);
        }
        _item.setDataUrl(_tmpDataUrl);
        final String _tmpPreviewUrl;
        if (_cursor.isNull(_cursorIndexOfPreviewUrl)) {
          _tmpPreviewUrl = null;
        } else {
          _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
        }
        _item.setPreviewUrl(_tmpPreviewUrl);
        final String _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getString(_cursorIndexOfDay);
        }
        _item.setDay(_tmpDay);
        final String _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column is an int or a string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
