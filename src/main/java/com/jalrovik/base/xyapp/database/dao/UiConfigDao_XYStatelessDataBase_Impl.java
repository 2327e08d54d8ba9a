/*
 * Stores and reads UI configuration rows in the `uiconfig` table through Room, turning each row
 * into a UiConfigEntity found by its config_key or grouped by config_scope. The constructor
 * prepares the insert, delete, update and clear-all statements once. Each write method then runs
 * one of them inside its own transaction. Read methods bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor and copy every column into a new entity. The LiveData variants
 * give a Callable to the invalidation tracker, which reruns the same bound query whenever
 * `uiconfig` changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalrovik.base.xyapp.database.entity.UiConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UiConfigDao against the single RoomDatabase passed in; an instance holds no row data,
 * only statement helpers tied to that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UiConfigDao_XYStatelessDataBase_Impl implements UiConfigDao {
  // Database that every adapter, query and transaction below runs on.
  private final RoomDatabase __db;

  // Used by saveConfig; the INSERT OR REPLACE it builds replaces a row that clashes with a table
  // constraint instead of making the insert fail.
  private final EntityInsertionAdapter<UiConfigEntity> __insertionAdapterOfUiConfigEntity;

  // Used by deleteUiConfig; it matches rows by config_key alone, so the other fields of the passed
  // entity play no part.
  private final EntityDeletionOrUpdateAdapter<UiConfigEntity> __deletionAdapterOfUiConfigEntity;

  // Used by updateUiConfig; it rewrites every column of the row whose config_key equals the
  // entity's key.
  private final EntityDeletionOrUpdateAdapter<UiConfigEntity> __updateAdapterOfUiConfigEntity;

  // Pooled statement for clearUiConfig; it must be acquired before use and released afterwards so
  // the pool can hand it out again.
  private final SharedSQLiteStatement __preparedStmtOfClearUiConfig;

  // Only SQL text and binding rules are set up here; no statement runs against the database in the
  // constructor.
  public UiConfigDao_XYStatelessDataBase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUiConfigEntity = new EntityInsertionAdapter<UiConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The six placeholders map in order to the bind indexes 1 to 6 below; adding or reordering
        // a column means changing both the column list and bind().
        return "INSERT OR REPLACE INTO `uiconfig` (`config_key`,`config_value`,`config_scope`,`image_local_path`,`image_md5`,`image_status`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
        // Each string field that is null is bound with bindNull, so the column stores SQL NULL
        // rather than text.
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
        if (value.getConfigValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConfigValue());
        }
        if (value.getConfigScope() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfigScope());
        }
        if (value.getImageLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageLocalPath());
        }
        if (value.getImageMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageMd5());
        }
        // The boolean status is stored as an integer: true is written as 1 and false as 0. The
        // readers below turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfUiConfigEntity = new EntityDeletionOrUpdateAdapter<UiConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so a delete removes whatever row carries that key, even if its
        // value or scope differ from the passed entity.
        return "DELETE FROM `uiconfig` WHERE `config_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
      }
    };
    this.__updateAdapterOfUiConfigEntity = new EntityDeletionOrUpdateAdapter<UiConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 6 set the columns and parameter 7 selects the row. Because the key is
        // written from the same entity value it is matched on, an update never changes a row's
        // key. OR REPLACE removes rows that clash with a constraint instead of failing.
        return "UPDATE OR REPLACE `uiconfig` SET `config_key` = ?,`config_value` = ?,`config_scope` = ?,`image_local_path` = ?,`image_md5` = ?,`image_status` = ? WHERE `config_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
        // Binding indexes 1 to 6 follow the SET list in the same order as the insert adapter.
        if (value.getConfigKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConfigKey());
        }
        if (value.getConfigValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getConfigValue());
        }
        if (value.getConfigScope() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfigScope());
        }
        if (value.getImageLocalPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageLocalPath());
        }
        if (value.getImageMd5() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageMd5());
        }
        final int _tmp;
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Index 7 repeats the key for the WHERE clause. An entity whose key has no row updates
        // nothing and raises no error, and a null key matches no row because `= NULL` is never
        // true in SQL.
        if (value.getConfigKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConfigKey());
        }
      }
    };
    this.__preparedStmtOfClearUiConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in every scope is removed.
        final String _query = "DELETE FROM uiconfig";
        return _query;
      }
    };
  }

  @Override
  public void saveConfig(final UiConfigEntity... entities) {
    // Room check that this blocking call is not made inside a suspending transaction on the
    // current thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the whole batch back, so
      // either all entities are saved or none are. With no entities passed, an empty transaction
      // commits.
      __insertionAdapterOfUiConfigEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      // Ending in finally always closes the transaction; it commits only if it was marked
      // successful first.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUiConfig(final UiConfigEntity uiConfigEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes at most the rows matching the entity's key; a missing row is not an error.
      __deletionAdapterOfUiConfigEntity.handle(uiConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUiConfig(final UiConfigEntity uiConfigEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as saveConfig, so a failing update leaves the table unchanged.
      __updateAdapterOfUiConfigEntity.handle(uiConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearUiConfig() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. It therefore goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUiConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUiConfig.release(_stmt);
    }
  }

  @Override
  public UiConfigEntity getUiConfig(final String configKey) {
    // With a null key the WHERE clause becomes `config_key = NULL`, which matches no row in SQL,
    // so the method returns null.
    final String _sql = "SELECT * FROM uiconfig WHERE config_key = ?";
    // Takes a pooled query sized for one argument; it is released in the finally block below once
    // the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (configKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws here rather than reading the wrong field.
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
      final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
      final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
      final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
      final UiConfigEntity _result;
      // Only the first row is used. When no row matches, the result is null. If several rows
      // shared a key, the rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new UiConfigEntity();
        final String _tmpConfigKey;
        if (_cursor.isNull(_cursorIndexOfConfigKey)) {
          _tmpConfigKey = null;
        } else {
          _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
        }
        _result.setConfigKey(_tmpConfigKey);
        final String _tmpConfigValue;
        if (_cursor.isNull(_cursorIndexOfConfigValue)) {
          _tmpConfigValue = null;
        } else {
          _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
        }
        _result.setConfigValue(_tmpConfigValue);
        final String _tmpConfigScope;
        if (_cursor.isNull(_cursorIndexOfConfigScope)) {
          _tmpConfigScope = null;
        } else {
          _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
        }
        _result.setConfigScope(_tmpConfigScope);
        final String _tmpImageLocalPath;
        if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
          _tmpImageLocalPath = null;
        } else {
          _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
        }
        _result.setImageLocalPath(_tmpImageLocalPath);
        final String _tmpImageMd5;
        if (_cursor.isNull(_cursorIndexOfImageMd5)) {
          _tmpImageMd5 = null;
        } else {
          _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
        }
        _result.setImageMd5(_tmpImageMd5);
        final boolean _tmpStatus;
        final int _tmp;
        // The stored integer becomes a boolean by testing against zero: 1 reads as true, 0 as
        // false, and any other nonzero value such as 2 also reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so they run even
      // if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UiConfigEntity> getUiConfigByScope(final String scope) {
    // As in getUiConfig, a null scope matches no row because `= NULL` is never true, so the result
    // is an empty list.
    final String _sql = "SELECT * FROM uiconfig WHERE config_scope = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
      final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
      final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
      final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
      // The list is sized from the row count and is always returned, never null; with no matches
      // it is empty.
      final List<UiConfigEntity> _result = new ArrayList<UiConfigEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once; the query has
      // no ORDER BY, so row order is whatever SQLite yields.
      while(_cursor.moveToNext()) {
        final UiConfigEntity _item;
        _item = new UiConfigEntity();
        final String _tmpConfigKey;
        if (_cursor.isNull(_cursorIndexOfConfigKey)) {
          _tmpConfigKey = null;
        } else {
          _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
        }
        _item.setConfigKey(_tmpConfigKey);
        final String _tmpConfigValue;
        if (_cursor.isNull(_cursorIndexOfConfigValue)) {
          _tmpConfigValue = null;
        } else {
          _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
        }
        _item.setConfigValue(_tmpConfigValue);
        final String _tmpConfigScope;
        if (_cursor.isNull(_cursorIndexOfConfigScope)) {
          _tmpConfigScope = null;
        } else {
          _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
        }
        _item.setConfigScope(_tmpConfigScope);
        final String _tmpImageLocalPath;
        if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
          _tmpImageLocalPath = null;
        } else {
          _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
        }
        _item.setImageLocalPath(_tmpImageLocalPath);
        final String _tmpImageMd5;
        if (_cursor.isNull(_cursorIndexOfImageMd5)) {
          _tmpImageMd5 = null;
        } else {
          _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
        }
        _item.setImageMd5(_tmpImageMd5);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<UiConfigEntity> getUiConfigLiveData(final String configKey) {
    final String _sql = "SELECT * FROM uiconfig WHERE config_key = ?";
    // The key is bound once here, and the same statement is reused on every recomputation, so the
    // returned LiveData always tracks this one key.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (configKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configKey);
    }
    // The tracker watches the `uiconfig` table and, while the LiveData is active, runs call()
    // again after any write to it, even a write to some other key. The false flag means the query
    // does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<UiConfigEntity>() {
      @Override
      public UiConfigEntity call() throws Exception {
        // Each recomputation opens and closes its own cursor, but it leaves the shared statement
        // bound and unreleased for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
          final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
          final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
          final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
          final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
          final UiConfigEntity _result;
          // Emits null when the key has no row, for example after deleteUiConfig or clearUiConfig
          // removes it.
          if (_cursor.moveToFirst()) {
            _result = new UiConfigEntity();
            final String _tmpConfigKey;
            if (_cursor.isNull(_cursorIndexOfConfigKey)) {
              _tmpConfigKey = null;
            } else {
              _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
            }
            _result.setConfigKey(_tmpConfigKey);
            final String _tmpConfigValue;
            if (_cursor.isNull(_cursorIndexOfConfigValue)) {
              _tmpConfigValue = null;
            } else {
              _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
            }
            _result.setConfigValue(_tmpConfigValue);
            final String _tmpConfigScope;
            if (_cursor.isNull(_cursorIndexOfConfigScope)) {
              _tmpConfigScope = null;
            } else {
              _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
            }
            _result.setConfigScope(_tmpConfigScope);
            final String _tmpImageLocalPath;
            if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
              _tmpImageLocalPath = null;
            } else {
              _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
            }
            _result.setImageLocalPath(_tmpImageLocalPath);
            final String _tmpImageMd5;
            if (_cursor.isNull(_cursorIndexOfImageMd5)) {
              _tmpImageMd5 = null;
            } else {
              _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
            }
            _result.setImageMd5(_tmpImageMd5);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _result.setStatus(_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the Callable itself is finalized, because every
      // refresh needs it. Releasing it in call() would let the pool recycle it while the LiveData
      // still uses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<UiConfigEntity>> getUiConfigsLiveData(final String... configKeys) {
    // Builds an IN list with one placeholder per key. For example, three keys give `config_key IN
    // (?,?,?)`.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM uiconfig WHERE config_key IN (");
    final int _inputSize = configKeys.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of keys, so the pooled query holds exactly one slot per
    // placeholder.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The index starts at 1 and advances once per key, so the i-th key fills the i-th placeholder.
    // A null key binds NULL, which never matches under IN. A repeated key still returns its row
    // only once, because IN only tests membership.
    int _argIndex = 1;
    for (String _item : configKeys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Refreshes on any change to `uiconfig`; the set of keys was fixed when this method was
    // called.
    return __db.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<List<UiConfigEntity>>() {
      @Override
      public List<UiConfigEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
          final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
          final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
          final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
          final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
          // The list may be shorter than the key array, since keys without a row simply produce
          // nothing; it is empty rather than null when nothing matches.
          final List<UiConfigEntity> _result = new ArrayList<UiConfigEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UiConfigEntity _item_1;
            _item_1 = new UiConfigEntity();
            final String _tmpConfigKey;
            if (_cursor.isNull(_cursorIndexOfConfigKey)) {
              _tmpConfigKey = null;
            } else {
              _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
            }
            _item_1.setConfigKey(_tmpConfigKey);
            final String _tmpConfigValue;
            if (_cursor.isNull(_cursorIndexOfConfigValue)) {
              _tmpConfigValue = null;
            } else {
              _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
            }
            _item_1.setConfigValue(_tmpConfigValue);
            final String _tmpConfigScope;
            if (_cursor.isNull(_cursorIndexOfConfigScope)) {
              _tmpConfigScope = null;
            } else {
              _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
            }
            _item_1.setConfigScope(_tmpConfigScope);
            final String _tmpImageLocalPath;
            if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
              _tmpImageLocalPath = null;
            } else {
              _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
            }
            _item_1.setImageLocalPath(_tmpImageLocalPath);
            final String _tmpImageMd5;
            if (_cursor.isNull(_cursorIndexOfImageMd5)) {
              _tmpImageMd5 = null;
            } else {
              _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
            }
            _item_1.setImageMd5(_tmpImageMd5);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item_1.setStatus(_tmpStatus);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as getUiConfigLiveData: the bound statement outlives each call() and is
      // released only when the Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<UiConfigEntity>> getScopeConfigLiveData(final String scope) {
    // The scope is bound once, so the LiveData follows this scope only; a null scope yields an
    // empty list on every refresh.
    final String _sql = "SELECT * FROM uiconfig WHERE config_scope = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
    // Reruns after any write to `uiconfig`, including writes to rows in other scopes, so observers
    // may receive an unchanged list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<List<UiConfigEntity>>() {
      @Override
      public List<UiConfigEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
          final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
          final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
          final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
          final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
          final List<UiConfigEntity> _result = new ArrayList<UiConfigEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UiConfigEntity _item;
            _item = new UiConfigEntity();
            final String _tmpConfigKey;
            if (_cursor.isNull(_cursorIndexOfConfigKey)) {
              _tmpConfigKey = null;
            } else {
              _tmpConfigKey = _cursor.getString(_cursorIndexOfConfigKey);
            }
            _item.setConfigKey(_tmpConfigKey);
            final String _tmpConfigValue;
            if (_cursor.isNull(_cursorIndexOfConfigValue)) {
              _tmpConfigValue = null;
            } else {
              _tmpConfigValue = _cursor.getString(_cursorIndexOfConfigValue);
            }
            _item.setConfigValue(_tmpConfigValue);
            final String _tmpConfigScope;
            if (_cursor.isNull(_cursorIndexOfConfigScope)) {
              _tmpConfigScope = null;
            } else {
              _tmpConfigScope = _cursor.getString(_cursorIndexOfConfigScope);
            }
            _item.setConfigScope(_tmpConfigScope);
            final String _tmpImageLocalPath;
            if (_cursor.isNull(_cursorIndexOfImageLocalPath)) {
              _tmpImageLocalPath = null;
            } else {
              _tmpImageLocalPath = _cursor.getString(_cursorIndexOfImageLocalPath);
            }
            _item.setImageLocalPath(_tmpImageLocalPath);
            final String _tmpImageMd5;
            if (_cursor.isNull(_cursorIndexOfImageMd5)) {
              _tmpImageMd5 = null;
            } else {
              _tmpImageMd5 = _cursor.getString(_cursorIndexOfImageMd5);
            }
            _item.setImageMd5(_tmpImageMd5);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at finalization for the same reason as in the other LiveData queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because no type converter is needed: every column is read as a string or
  // as the integer-backed status flag.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
