/*
 * Implements UiConfigDao with Room over the `uiconfig` table, whose six columns map one to one
 * onto UiConfigEntity fields. The constructor builds the insert, delete and update adapters and
 * the shared clear statement once. Each write then runs inside a transaction that commits only if
 * setTransactionSuccessful is reached. Reads bind a key or scope into a pooled RoomSQLiteQuery,
 * find columns by name and copy each row into a new entity, turning the integer image_status into
 * a boolean. The LiveData readers keep their bound query and rerun it whenever Room's invalidation
 * tracker reports a change to `uiconfig`.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class UiConfigDao_XyStatefulDatabase_Impl implements UiConfigDao {
  // Database shared by every adapter and query here; transactions, cursors and invalidation
  // tracking all go through it.
  private final RoomDatabase __db;

  // Writes rows with INSERT OR REPLACE, so an entity that clashes with an existing row on a unique
  // or primary-key column replaces that row instead of failing.
  private final EntityInsertionAdapter<UiConfigEntity> __insertionAdapterOfUiConfigEntity;

  // Removes rows by config_key alone; every other field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter<UiConfigEntity> __deletionAdapterOfUiConfigEntity;

  // Rewrites every column of the row whose config_key equals the entity's key.
  private final EntityDeletionOrUpdateAdapter<UiConfigEntity> __updateAdapterOfUiConfigEntity;

  // One compiled statement reused by every clearUiConfig call through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfClearUiConfig;

  public UiConfigDao_XyStatefulDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUiConfigEntity = new EntityInsertionAdapter<UiConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 follow this column list, and bind() must fill them in the same
        // order; reordering one side alone would write values into the wrong columns.
        return "INSERT OR REPLACE INTO `uiconfig` (`config_key`,`config_value`,`config_scope`,`image_local_path`,`image_md5`,`image_status`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
        // Each nullable string is bound as SQL NULL when absent, because bindString cannot carry a
        // null value.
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
        // The boolean status is stored as an integer, for example true becomes 1 and false becomes
        // 0; the read paths turn any nonzero value back into true.
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfUiConfigEntity = new EntityDeletionOrUpdateAdapter<UiConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `uiconfig` WHERE `config_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
        // A null key binds NULL, and `config_key = NULL` is never true in SQL, so deleting an
        // entity without a key removes nothing.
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
        // The key is both assigned (parameter 1) and matched (parameter 7) with the same value, so
        // this statement never moves a row to a new key. OR REPLACE means that if the new values
        // clash with another row's unique column, that other row is deleted.
        return "UPDATE OR REPLACE `uiconfig` SET `config_key` = ?,`config_value` = ?,`config_scope` = ?,`image_local_path` = ?,`image_md5` = ?,`image_status` = ? WHERE `config_key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UiConfigEntity value) {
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
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Parameter 7 feeds the WHERE clause; a null key here matches no row, so nothing is
        // updated.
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
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM uiconfig";
        return _query;
      }
    };
  }

  @Override
  public void saveConfig(final UiConfigEntity... entities) {
    // Room checks here that the call is not made inside a suspending transaction, and throws if it
    // is, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the varargs array are written in this one transaction. If any insert
      // throws, the whole batch rolls back. An empty array writes nothing but still commits.
      __insertionAdapterOfUiConfigEntity.insert(entities);
      // Marking success must be the last step in the try block. If an earlier step throws,
      // endTransaction in finally rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUiConfig(final UiConfigEntity uiConfigEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows deleted, but that count is dropped, so callers cannot
      // tell whether a row matched.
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
      // As with delete, the affected-row count from handle() is discarded, and an entity whose key
      // is not stored changes nothing.
      __updateAdapterOfUiConfigEntity.handle(uiConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearUiConfig() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it is handed back for reuse even when the delete throws.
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
    final String _sql = "SELECT * FROM uiconfig WHERE config_key = ?";
    // Takes a query from Room's pool sized for one bound argument; it must be released after use,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, which matches no row, so the method then returns null.
    if (configKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configKey);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread with no cancellation signal, so this blocks until the
    // cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once per query, and a missing column throws. Because of
      // that, the column order returned by SELECT * does not matter to the row mapping below.
      final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
      final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
      final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
      final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
      final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
      final UiConfigEntity _result;
      // Only the first row is read. With no match the result is null rather than an empty entity,
      // so callers must null-check.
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
        // getInt on image_status, then a nonzero test, rebuilds the boolean; for example 1 gives
        // true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to the pool happen on every exit path,
      // including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UiConfigEntity> getUiConfigByScope(final String scope) {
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
      // The list is presized to the cursor's row count so adding rows never grows it.
      final List<UiConfigEntity> _result = new ArrayList<UiConfigEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, is mapped
      // exactly once.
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
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (configKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, configKey);
    }
    // The callable runs each time the LiveData becomes active and again whenever `uiconfig` is
    // invalidated. The false flag means it is not wrapped in a transaction. Observers receive null
    // while no row matches the key.
    return __db.getInvalidationTracker().createLiveData(new String[]{"uiconfig"}, false, new Callable<UiConfigEntity>() {
      @Override
      public UiConfigEntity call() throws Exception {
        // The same bound statement is queried on every rerun, so the key is fixed for the life of
        // this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConfigKey = CursorUtil.getColumnIndexOrThrow(_cursor, "config_key");
          final int _cursorIndexOfConfigValue = CursorUtil.getColumnIndexOrThrow(_cursor, "config_value");
          final int _cursorIndexOfConfigScope = CursorUtil.getColumnIndexOrThrow(_cursor, "config_scope");
          final int _cursorIndexOfImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_local_path");
          final int _cursorIndexOfImageMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "image_md5");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "image_status");
          final UiConfigEntity _result;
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
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _result.setStatus(_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must stay open for later reruns.
          _cursor.close();
        }
      }

      // The pooled statement is handed back only when the callable itself is finalized, since the
      // LiveData may requery at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<UiConfigEntity>> getUiConfigsLiveData(final String... configKeys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM uiconfig WHERE config_key IN (");
    // configKeys must be non-null, because its length sizes the placeholder list.
    final int _inputSize = configKeys.length;
    // One placeholder per key, for example three keys build `SELECT * FROM uiconfig WHERE
    // config_key IN (?,?,?)` with an argument count of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in array order starting at index 1. A null entry binds NULL, which never
    // satisfies IN, so it adds no rows.
    for (String _item : configKeys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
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
            // The name differs from the loop variable _item above, which is still in scope inside
            // this callable.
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<UiConfigEntity>> getScopeConfigLiveData(final String scope) {
    final String _sql = "SELECT * FROM uiconfig WHERE config_scope = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scope == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scope);
    }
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column is either a string or the status integer, so no
  // type converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
