/*
 * Keeps NewCallRecord rows through Room. Inserts abort on a clashing uid (a uid of 0 lets the
 * database choose it), updates and deletes match on uid, and the queries map every row back into
 * a new NewCallRecord. The LiveData list reruns its query whenever the table changes.
 */
package com.jalrovik.base.xyapp.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrovik.base.xyapp.database.entity.NewCallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CallRecordDao_Impl implements CallRecordDao {
  /**
   * The database every statement runs against; each write below opens its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NewCallRecord> __insertionAdapterOfNewCallRecord;

  private final EntityDeletionOrUpdateAdapter<NewCallRecord> __deletionAdapterOfNewCallRecord;

  private final EntityDeletionOrUpdateAdapter<NewCallRecord> __updateAdapterOfNewCallRecord;

  /**
   * Compiled once and reused. acquire hands out the statement and release must follow, or later
   * calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCallRecordByCallUrl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCallRecordByNumber;

  public CallRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewCallRecord = new EntityInsertionAdapter<NewCallRecord>(__db) {
      @Override
      public String createQuery() {
        // A record whose uid matches an existing row makes the insert throw a constraint
        // exception. Inside the list insert, that exception skips setTransactionSuccessful, so
        // rows already inserted in the same call are rolled back.
        return "INSERT OR ABORT INTO `NewCallRecord` (`uid`,`record_id`,`numberType`,`number`,`callTime`,`displayName`,`avatar`,`userProfileId`,`callType`,`deviceType`,`pwd`,`top`,`callUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewCallRecord value) {
        bindRecord(stmt, value);
      }
    };
    this.__deletionAdapterOfNewCallRecord = new EntityDeletionOrUpdateAdapter<NewCallRecord>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NewCallRecord` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewCallRecord value) {
        // Only the uid is bound, so the other fields of the passed record play no part: a record
        // with uid 12 deletes row 12 whatever its number or callUrl.
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfNewCallRecord = new EntityDeletionOrUpdateAdapter<NewCallRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw and leave the row as it was.
        return "UPDATE OR ABORT `NewCallRecord` SET `uid` = ?,`record_id` = ?,`numberType` = ?,`number` = ?,`callTime` = ?,`displayName` = ?,`avatar` = ?,`userProfileId` = ?,`callType` = ?,`deviceType` = ?,`pwd` = ?,`top` = ?,`callUrl` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewCallRecord value) {
        bindRecord(stmt, value);
        // The fourteenth placeholder is the WHERE uid. The SET list writes the same uid back, so
        // an update never moves a row to a new key.
        stmt.bindLong(14, value.uid);
      }
    };
    this.__preparedStmtOfDeleteCallRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NewCallRecord";
      }
    };
    this.__preparedStmtOfDeleteCallRecordByCallUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NewCallRecord WHERE callUrl=?";
      }
    };
    this.__preparedStmtOfDeleteCallRecordByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM NewCallRecord WHERE number=?";
      }
    };
  }

  /**
   * Null must go through bindNull because the framework's bindString rejects a null value.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** Binds the thirteen columns in the order of the insert's column list. */
  private static void bindRecord(SupportSQLiteStatement stmt, NewCallRecord value) {
    // The uid is bound as is. The insert's nullif turns a 0 into NULL, while the update writes the
    // real value.
    stmt.bindLong(1, value.uid);
    bindString(stmt, 2, value.getId());
    bindString(stmt, 3, value.getNumberType());
    bindString(stmt, 4, value.getNumber());
    stmt.bindLong(5, value.getCallTime());
    bindString(stmt, 6, value.getDisplayName());
    bindString(stmt, 7, value.getAvatar());
    stmt.bindLong(8, value.getUserProfileId());
    stmt.bindLong(9, value.getCallType());
    stmt.bindLong(10, value.getDeviceType());
    bindString(stmt, 11, value.getPwd());
    // The boolean is stored as 1 or 0 and read back in readRows as any non-zero value meaning
    // true.
    stmt.bindLong(12, value.isTop() ? 1 : 0);
    bindString(stmt, 13, value.getCallUrl());
  }

  /**
   * Shared by the two single-column deletes. The argument is bound before the transaction starts,
   * and the finally block ends the transaction before releasing the statement, so the statement is
   * returned even when the delete throws.
   */
  private void runDelete(SharedSQLiteStatement statement, String arg) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    // A null argument binds NULL, and "column = NULL" is never true in SQL, so deleting by a null
    // callUrl or number removes nothing.
    bindString(_stmt, 1, arg);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * All records go in under one transaction, so either every record is stored or, on any failure,
   * none is.
   */
  @Override
  public void insertCallRecord(final List<NewCallRecord> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewCallRecord.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCallRecord(final NewCallRecord callRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNewCallRecord.insert(callRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The row count from handle is dropped. A uid that matches no row changes nothing and raises no
   * error.
   */
  @Override
  public void updateCallRecord(final NewCallRecord callRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNewCallRecord.handle(callRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCallRecord(final List<NewCallRecord> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the uid delete once per record inside the single transaction; records
      // with no matching row are skipped silently.
      __deletionAdapterOfNewCallRecord.handleMultiple(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCallRecord(final NewCallRecord newCallRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNewCallRecord.handle(newCallRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the whole table and returns how many rows were removed, for example 3 when three
   * records existed and 0 on an empty table.
   */
  @Override
  public int deleteCallRecord() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallRecord.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallRecord.release(_stmt);
    }
  }

  @Override
  public void deleteCallRecordByCallUrl(final String callUrl) {
    runDelete(__preparedStmtOfDeleteCallRecordByCallUrl, callUrl);
  }

  @Override
  public void deleteCallRecordByNumber(final String number) {
    runDelete(__preparedStmtOfDeleteCallRecordByNumber, number);
  }

  /**
   * The Callable reruns readRows each time the NewCallRecord table is invalidated, so the same
   * statement serves every rerun and is released only in finalize. The rows come newest callTime
   * first.
   */
  @Override
  public LiveData<List<NewCallRecord>> getCallRecordListLiveData() {
    final String _sql = "SELECT * FROM NewCallRecord ORDER BY callTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"NewCallRecord"}, false, new Callable<List<NewCallRecord>>() {
      @Override
      public List<NewCallRecord> call() throws Exception {
        return readRows(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<NewCallRecord> getCallRecordList() {
    // The same query as the LiveData version, but run once on the calling thread, and the
    // statement is released as soon as the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM NewCallRecord ORDER BY callTime DESC", 0);
    __db.assertNotSuspendingTransaction();
    try {
      return readRows(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int getCallRecordCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM NewCallRecord", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A count query always yields one row, so the 0 fallback only guards a cursor that has no
      // first row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NewCallRecord getCallRecordByCallUrl(final String callUrl) {
    // Returns null when no row has this callUrl, including when callUrl is null. When several rows
    // match, the first one the query returns is used, and without an ORDER BY that pick is not
    // fixed.
    return readFirst("SELECT * FROM NewCallRecord WHERE callUrl=?", callUrl);
  }

  @Override
  public NewCallRecord getCallRecordByNumber(final String number) {
    // Same lookup as by callUrl, keyed on number, with the same null and duplicate behaviour.
    return readFirst("SELECT * FROM NewCallRecord WHERE number=?", number);
  }

  private NewCallRecord readFirst(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    if (arg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arg);
    }
    __db.assertNotSuspendingTransaction();
    try {
      final List<NewCallRecord> rows = readRows(_statement);
      return rows.isEmpty() ? null : rows.get(0);
    } finally {
      _statement.release();
    }
  }

  /**
   * Does not release the statement; each caller releases it, the LiveData one only in finalize.
   * getColumnIndexOrThrow fails fast if the table lacks any expected column.
   */
  private List<NewCallRecord> readRows(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
      final int _cursorIndexOfNumberType = CursorUtil.getColumnIndexOrThrow(_cursor, "numberType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "callTime");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfUserProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "userProfileId");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
      // The cursor count only sizes the list up front; the loop still adds one record per row.
      final List<NewCallRecord> _result = new ArrayList<NewCallRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewCallRecord _item = new NewCallRecord();
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        // Each nullable text column is checked first so a NULL comes back as null instead of being
        // passed to getString.
        _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _item.setNumberType(_cursor.isNull(_cursorIndexOfNumberType) ? null : _cursor.getString(_cursorIndexOfNumberType));
        _item.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
        _item.setCallTime(_cursor.getLong(_cursorIndexOfCallTime));
        _item.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
        _item.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _item.setUserProfileId(_cursor.getLong(_cursorIndexOfUserProfileId));
        _item.setCallType(_cursor.getInt(_cursorIndexOfCallType));
        _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
        _item.setPwd(_cursor.isNull(_cursorIndexOfPwd) ? null : _cursor.getString(_cursorIndexOfPwd));
        _item.setTop(_cursor.getInt(_cursorIndexOfTop) != 0);
        _item.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * No type converters are needed, because every column maps to a plain type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
