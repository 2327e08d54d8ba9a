/*
 * Stores and reads DbAvailableCMR rows in a Room database. An insert adapter, a shared DELETE
 * statement and two SELECT queries all run against the RoomDatabase given to the constructor. Both
 * writes use explicit transactions, so a batch insert or a full-table wipe either commits whole or
 * not at all. Reads map each cursor row into a new DbAvailableCMR by column name, turning SQL NULL
 * into null strings and 0/1 integers into booleans. The adapter and the delete statement are built
 * once and reused; each query object is acquired per call and released in a finally block.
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

import com.jalrovik.base.xyapp.database.entity.DbAvailableCMR;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DbAvailableCMRDao_Impl implements DbAvailableCMRDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor. With INSERT OR REPLACE, a row that clashes with an existing key
   * replaces the old row instead of failing the insert.
   */
  private final EntityInsertionAdapter<DbAvailableCMR> __insertionAdapterOfDbAvailableCMR;

  /**
   * Wipes the whole table. It is acquired and released around each delete so the one compiled
   * statement can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only builds the adapter and the shared statement, so construction does no database work. The
   * same RoomDatabase is used by every method below.
   */
  public DbAvailableCMRDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAvailableCMR = new EntityInsertionAdapter<DbAvailableCMR>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders, bound 1 to 10 by bind() in exactly this column order. Adding or
        // reordering a column means changing both this list and the bind indexes.
        return "INSERT OR REPLACE INTO `DbAvailableCMR` (`cmrId`,`contacts`,`deptId`,`deptName`,`displayName`,`meetingNumber`,`nameCode`,`onlineState`,`isSelect`,`isLastSelected`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAvailableCMR value) {
        // Each text field is checked for null and bound with bindNull, so a missing value is
        // stored as SQL NULL rather than passed to bindString.
        if (value.getCmrId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCmrId());
        }
        // contacts and deptId are bound with bindLong and no null check, so these columns always
        // receive a number.
        stmt.bindLong(2, value.getContacts());
        stmt.bindLong(3, value.getDeptId());
        if (value.getDeptName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeptName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDisplayName());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeetingNumber());
        }
        if (value.getNameCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNameCode());
        }
        if (value.getOnlineState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOnlineState());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flags are stored as 1 or 0. The readers below turn
        // any non-zero value back into true.
        _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLastSelected() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbAvailableCMR";
        return _query;
      }
    };
  }

  @Override
  public void saveAvailableCMR(final List<DbAvailableCMR> dbAvailableCMRS) {
    // Checks that the caller is not inside a suspending transaction before this blocking
    // transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is inserted inside one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An
      // empty list commits nothing.
      __insertionAdapterOfDbAvailableCMR.insert(dbAvailableCMRS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDbAvailableCMR() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so this removes every row in the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<DbAvailableCMR> getAvailableCMR() {
    final String _sql = "SELECT * FROM DbAvailableCMR";
    // Has zero bind arguments. The query object is pooled, so it must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop, so the mapping does not
      // depend on column order in the table. A missing column throws instead of reading the wrong
      // field.
      final int _cursorIndexOfCmrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmrId");
      final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfDeptName = CursorUtil.getColumnIndexOrThrow(_cursor, "deptName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfMeetingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingNumber");
      final int _cursorIndexOfNameCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCode");
      final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final int _cursorIndexOfIsLastSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastSelected");
      // Presized to the row count. An empty table gives an empty list, never null.
      final List<DbAvailableCMR> _result = new ArrayList<DbAvailableCMR>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbAvailableCMR _item;
        _item = new DbAvailableCMR();
        final String _tmpCmrId;
        // For text columns, SQL NULL becomes a null field value.
        if (_cursor.isNull(_cursorIndexOfCmrId)) {
          _tmpCmrId = null;
        } else {
          _tmpCmrId = _cursor.getString(_cursorIndexOfCmrId);
        }
        _item.setCmrId(_tmpCmrId);
        final int _tmpContacts;
        // Integer columns are read with getInt and no null check.
        _tmpContacts = _cursor.getInt(_cursorIndexOfContacts);
        _item.setContacts(_tmpContacts);
        final int _tmpDeptId;
        _tmpDeptId = _cursor.getInt(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpDeptName;
        if (_cursor.isNull(_cursorIndexOfDeptName)) {
          _tmpDeptName = null;
        } else {
          _tmpDeptName = _cursor.getString(_cursorIndexOfDeptName);
        }
        _item.setDeptName(_tmpDeptName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMeetingNumber;
        if (_cursor.isNull(_cursorIndexOfMeetingNumber)) {
          _tmpMeetingNumber = null;
        } else {
          _tmpMeetingNumber = _cursor.getString(_cursorIndexOfMeetingNumber);
        }
        _item.setMeetingNumber(_tmpMeetingNumber);
        final String _tmpNameCode;
        if (_cursor.isNull(_cursorIndexOfNameCode)) {
          _tmpNameCode = null;
        } else {
          _tmpNameCode = _cursor.getString(_cursorIndexOfNameCode);
        }
        _item.setNameCode(_tmpNameCode);
        final String _tmpOnlineState;
        if (_cursor.isNull(_cursorIndexOfOnlineState)) {
          _tmpOnlineState = null;
        } else {
          _tmpOnlineState = _cursor.getString(_cursorIndexOfOnlineState);
        }
        _item.setOnlineState(_tmpOnlineState);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        // Any non-zero value counts as true: a stored 1 gives true and 0 gives false.
        _tmpIsSelect = _tmp != 0;
        _item.setSelect(_tmpIsSelect);
        final boolean _tmpIsLastSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLastSelected);
        _tmpIsLastSelected = _tmp_1 != 0;
        _item.setLastSelected(_tmpIsLastSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbAvailableCMR> queryAvailableCMRByKey(final String key) {
    // The same key is bound to all three placeholders, and LIKE receives it unchanged. For a
    // substring search the caller must include % itself: the key "%12%" matches meetingNumber
    // "8012345" or deptName "A12". A key with no wildcard matches only whole values.
    final String _sql = "SELECT * FROM DbAvailableCMR WHERE meetingNumber LIKE ? OR displayName LIKE ? OR deptName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null key binds NULL, and NULL LIKE anything is never true, so the query then returns an
    // empty list.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    // The row mapping below repeats getAvailableCMR line for line, so any column change must be
    // made in both places.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCmrId = CursorUtil.getColumnIndexOrThrow(_cursor, "cmrId");
      final int _cursorIndexOfContacts = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
      final int _cursorIndexOfDeptId = CursorUtil.getColumnIndexOrThrow(_cursor, "deptId");
      final int _cursorIndexOfDeptName = CursorUtil.getColumnIndexOrThrow(_cursor, "deptName");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfMeetingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "meetingNumber");
      final int _cursorIndexOfNameCode = CursorUtil.getColumnIndexOrThrow(_cursor, "nameCode");
      final int _cursorIndexOfOnlineState = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineState");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final int _cursorIndexOfIsLastSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isLastSelected");
      final List<DbAvailableCMR> _result = new ArrayList<DbAvailableCMR>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbAvailableCMR _item;
        _item = new DbAvailableCMR();
        final String _tmpCmrId;
        if (_cursor.isNull(_cursorIndexOfCmrId)) {
          _tmpCmrId = null;
        } else {
          _tmpCmrId = _cursor.getString(_cursorIndexOfCmrId);
        }
        _item.setCmrId(_tmpCmrId);
        final int _tmpContacts;
        _tmpContacts = _cursor.getInt(_cursorIndexOfContacts);
        _item.setContacts(_tmpContacts);
        final int _tmpDeptId;
        _tmpDeptId = _cursor.getInt(_cursorIndexOfDeptId);
        _item.setDeptId(_tmpDeptId);
        final String _tmpDeptName;
        if (_cursor.isNull(_cursorIndexOfDeptName)) {
          _tmpDeptName = null;
        } else {
          _tmpDeptName = _cursor.getString(_cursorIndexOfDeptName);
        }
        _item.setDeptName(_tmpDeptName);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpMeetingNumber;
        if (_cursor.isNull(_cursorIndexOfMeetingNumber)) {
          _tmpMeetingNumber = null;
        } else {
          _tmpMeetingNumber = _cursor.getString(_cursorIndexOfMeetingNumber);
        }
        _item.setMeetingNumber(_tmpMeetingNumber);
        final String _tmpNameCode;
        if (_cursor.isNull(_cursorIndexOfNameCode)) {
          _tmpNameCode = null;
        } else {
          _tmpNameCode = _cursor.getString(_cursorIndexOfNameCode);
        }
        _item.setNameCode(_tmpNameCode);
        final String _tmpOnlineState;
        if (_cursor.isNull(_cursorIndexOfOnlineState)) {
          _tmpOnlineState = null;
        } else {
          _tmpOnlineState = _cursor.getString(_cursorIndexOfOnlineState);
        }
        _item.setOnlineState(_tmpOnlineState);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp != 0;
        _item.setSelect(_tmpIsSelect);
        final boolean _tmpIsLastSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLastSelected);
        _tmpIsLastSelected = _tmp_1 != 0;
        _item.setLastSelected(_tmpIsLastSelected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list. Every column maps directly to a String, int or boolean, so no type
   * converter takes part.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
